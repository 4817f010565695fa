/*
 * Forwards a tap on the list's add row to the shopping list listener through the holder's adapter;
 * when no listener is registered the tap does nothing.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

final class ShoppingAddClickListener implements View.OnClickListener {

    final ShoppingAddViewHolder itemHolder;
    final ShoppingListAdapter adapter;

    ShoppingAddClickListener(ShoppingAddViewHolder holder, ShoppingListAdapter adapter) {
        this.itemHolder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.itemHolder.adapter.listener != null)
            this.itemHolder.adapter.listener.onAddClicked();
    }
}
