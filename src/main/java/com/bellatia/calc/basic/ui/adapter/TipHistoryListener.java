/*
 * Callbacks from the tip history menu; the ids passed are table row ids.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface TipHistoryListener {
    void onDeleteAll();
    void onRowSent(int id);
    void onRowDeleted(int id);
}
