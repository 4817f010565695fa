/*
 * Row holder for the add entry of the shopping list. The constructor attaches one
 * ShoppingAddClickListener to the whole item view, so a tap anywhere on that view reaches it.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for the add row; a tap anywhere on the item view goes to ShoppingAddClickListener.
 */
final public class ShoppingAddViewHolder extends RecyclerView.ViewHolder {

    final ShoppingListAdapter adapter;

    public ShoppingAddViewHolder(ShoppingListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(new ShoppingAddClickListener(this, adapter));
    }
}
