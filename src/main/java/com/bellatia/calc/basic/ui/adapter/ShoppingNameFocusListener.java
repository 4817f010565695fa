/*
 * Handles focus changes on the name field of a shopping-list row. Gaining focus stores column 1 in
 * the adapter's focusColumn. Any change shows or hides the row's delete button, mirroring the cost
 * field's listener, which stores 2.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.logging.Logger;

final class ShoppingNameFocusListener implements View.OnFocusChangeListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingNameFocusListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Records the name column as the focused one and shows the delete button while the field has
     * focus.
     */
    public final void onFocusChange(View v, boolean hasFocus) {
        // The position is only logged here; it does not select any data.
        Logger.info("ShoppingListAdapter", "onFocusChange[name], pos: " + holder.getAdapterPosition() + ", focus: " + hasFocus);

        if (hasFocus) {
            // A value of 1 marks the name column and 2 the cost column. Only gaining focus writes
            // it.
            holder.adapter.focusColumn = 1;
        }

        // When focus moves from name to cost in the same row, this hide runs before the cost field
        // shows the button, so the button ends up visible.
        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
