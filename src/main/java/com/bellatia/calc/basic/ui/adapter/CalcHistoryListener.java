/*
 * A row is identified by its int id for deletion, while sending passes its expression and memo
 * text.
 */
package com.bellatia.calc.basic.ui.adapter;

/**
 * Callbacks from the calculator history list: send a row's expression to the calculator, delete a
 * row by id, or delete all rows.
 */
public interface CalcHistoryListener {
    void onDelete(int id);

    void onSendToCalc(String expression, String memo);

    void onDeleteAll();
}
