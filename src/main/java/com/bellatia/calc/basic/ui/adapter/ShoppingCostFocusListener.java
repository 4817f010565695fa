/*
 * Handles focus changes on the cost field of a shopping-list row. Gaining focus stores column 2 in
 * the adapter's focusColumn. Any change shows or hides that row's delete button to match.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.logging.Logger;

/**
 * Records the cost column as the focused one and shows the delete button while the field has
 * focus.
 */
final class ShoppingCostFocusListener implements View.OnFocusChangeListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCostFocusListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        Logger.info("ShoppingListAdapter", "onFocusChange[cost], pos: " + holder.getAdapterPosition() + ", focus: " + hasFocus);

        if (hasFocus) {
            // Only a gain writes focusColumn. A loss leaves the old value until another field's
            // listener overwrites it, for example with 1 from the name field.
            holder.adapter.focusColumn = 2;
        }

        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
