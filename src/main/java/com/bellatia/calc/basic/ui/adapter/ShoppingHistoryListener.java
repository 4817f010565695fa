/*
 * Callbacks for sending a saved row to the calculator and deleting rows.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface ShoppingHistoryListener {
    void onSendToCalc(int rowid);
    void onDeleteRow(int rowid);
    void onDeleteAll();
}
