/*
 * Callbacks through which fuel history rows report deletes and send-to-calculator requests.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface FuelHistoryListener {
    void onDeleteAll();

    void onSendToCalc(int id);

    void onDelete(int id);
}
