/*
 * Callbacks from the shopping list for price edits, row deletions and add taps.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface ShoppingListListener {
    void onDataChanged();
    void onItemRemoved(int pos);
    void onAddClicked();
}
