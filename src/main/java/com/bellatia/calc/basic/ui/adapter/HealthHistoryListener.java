/*
 * Callbacks through which health history rows report deletes and send-to-calculator requests.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface HealthHistoryListener {
    void onDeleteAll();

    void onSendToCalc(int id);

    void onDelete(int id);
}
