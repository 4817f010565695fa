/*
 * Handles the delete tap on a shopping row. It reports the position to the list listener, picks
 * which row should get focus next, and then tells the adapter to remove the row and rebind the new
 * focus row.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.logging.Logger;

final class ShoppingDeleteClickListener implements View.OnClickListener {

    final ShoppingListViewHolder itemHolder;
    final ShoppingListAdapter adapter;

    ShoppingDeleteClickListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.itemHolder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int pos = this.itemHolder.getPosition();
        this.itemHolder.adapter.details.get(pos);

        if (this.itemHolder.adapter.listener != null)
            this.itemHolder.adapter.listener.onItemRemoved(pos);

        // pre process
        if (pos >= this.itemHolder.adapter.itemCount) {
            this.itemHolder.adapter.focusCellPos = pos - 1;
        } else {
            this.itemHolder.adapter.focusCellPos = pos;
        }

        // The row at the new focus position is rebound after the removal notice.
        this.itemHolder.adapter.notifyItemRemoved(pos);
        this.itemHolder.adapter.notifyItemChanged(this.itemHolder.adapter.focusCellPos);

        Logger.info("ShoppingListAdapter", "del on click, position: " + pos + ", next pos: " + this.itemHolder.adapter.focusCellPos);
    }
}
