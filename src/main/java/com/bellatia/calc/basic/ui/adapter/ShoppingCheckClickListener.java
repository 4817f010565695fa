/*
 * Runs when a shopping item's checkbox is clicked. It finds the item through the holder's current
 * adapter position, copies the checkbox state into that row, saves the row through the
 * ShoppingDetailTable singleton and then tells the list listener the data changed.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingDetailTable.ShoppingDetailRow;

/**
 * Saves the checkbox state to the item row and notifies the list listener.
 */
final class ShoppingCheckClickListener implements View.OnClickListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCheckClickListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // Position is read at click time rather than bind time, so after items are inserted or
        // removed it still points at the item this holder now shows.
        int pos = holder.getAdapterPosition();
        ShoppingDetailRow row = holder.adapter.details.get(pos);
        // Reads the state after the click has toggled it, so the stored value matches what is
        // shown.
        row.selected = ((CheckBox) view).isChecked();
        ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, row);

        // The listener is optional; the row is saved whether or not one is set.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onDataChanged();
        }
    }
}
