/*
 * Callbacks a host implements to act on record-menu choices, each choice identified by row id.
 */
package com.bellatia.calc.basic.ui.adapter;

/**
 * Callbacks for the record menu: send a row to the calculator, delete it, or delete all.
 */
public interface VatHistoryActionListener {
    void onSendToCalc(int id);

    void onDelete(int id);

    void onDeleteAll();

}
