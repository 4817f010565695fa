/*
 * Callbacks to delete all rows, delete one by id, or send one by id to the calculator.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface DiscountHistoryListener {
    public void onDeleteAll();
    public void onDelete(final int id);
    public void onSendToCalc(final int id);
}
