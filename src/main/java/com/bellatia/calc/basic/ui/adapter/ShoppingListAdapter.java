/*
 * Binds the items of one saved shopping list to a RecyclerView through HeaderFooterAdapter: items
 * come from ShoppingDetailTable for historyRow.id, and the footer holder is built from the
 * add-item layout. updateList reloads details and itemCount but does not notify, so callers notify
 * themselves. Two one-shot focus requests, focusNamePos and focusCellPos with focusColumn, are
 * applied when the matching position binds and then cleared to -1.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.basic.logging.Logger;

import java.util.ArrayList;

public final class ShoppingListAdapter extends HeaderFooterAdapter {
    int itemCount = 0;
    /**
     * Position whose name field gets focus and the keyboard on its next bind; -1 means none.
     */
    private int focusNamePos = -1;
    /**
     * Package-visible; this class only reads and clears it, and focusColumn picks which field of
     * that position gets focus.
     */
    int focusCellPos = -1;
    int focusColumn = 0; // 1: name, 2: cost

    /**
     * Parent list row whose id selects the items; it must be non-null whenever updateList runs.
     */
    private ShoppingHistoryRow historyRow;
    public ArrayList<ShoppingDetailRow> details;

    Context context;
    ShoppingListListener listener;

    /**
     * Loads the items at once, so row must be non-null.
     */
    public ShoppingListAdapter(Context context, ShoppingHistoryRow row) {
        Logger.info("ShoppingListAdapter", "ShoppingListAdapter");
        this.context = context.getApplicationContext();
        this.historyRow = row;

        updateList();
    }

    public final void setListener(ShoppingListListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the row; call updateList to load its items.
     */
    public final void setHistoryRow(ShoppingHistoryRow row) {
        this.historyRow = row;
    }

    public final void updateList() {
        Logger.info("ShoppingListAdapter", "updateList");

        // details and itemCount are replaced together here, and getDataCount returns the cached
        // count.
        details = ShoppingDetailTable.getInstance(context).getRows(historyRow.id);
        itemCount = details.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_shopping_list_item, parent, false);

        return new ShoppingListViewHolder(this, itemView);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_shopping_list_item_new, parent, false);

        return new ShoppingAddViewHolder(this, itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.info("ShoppingListAdapter", "Element " + position + " set.");

        ShoppingDetailRow row = details.get(position);

        ShoppingListViewHolder itemHolder = (ShoppingListViewHolder) holder;

        itemHolder.checkBox.setChecked(row.selected);
        itemHolder.nameEditText.setText(row.name);
        itemHolder.costEditText.setText(row.price);
        // Hidden on every bind so a recycled holder never keeps a delete button shown for another
        // row.
        itemHolder.deleteButton.setVisibility(View.INVISIBLE);

        // One-shot: the request is cleared after focusing so later rebinds of this position leave
        // focus alone, and the keyboard is shown from a posted runnable.
        if (focusNamePos != -1 && position == focusNamePos) {
            itemHolder.nameEditText.requestFocus();
            itemHolder.nameEditText.post(new ShoppingListFocusRunnable(this, itemHolder));
            focusNamePos = -1;
        }

        // focusColumn 1 picks the name field and 2 the cost field; any other value only clears the
        // request.
        if (focusCellPos != -1 && position == focusCellPos) {
            if (focusColumn == 1) {
                itemHolder.nameEditText.requestFocus();
            } else if (focusColumn == 2) {
                itemHolder.costEditText.requestFocus();
            }
            focusCellPos = -1;
        }
    }

    @Override
    public int getDataCount() {
        return itemCount;
    }

    /**
     * With 3 items this targets position 2; itemCount must already count the new item, so
     * updateList has to run after it was added.
     */
    public final void focusLastItem() {
        focusNamePos = itemCount - 1;
        notifyItemInserted(itemCount - 1);
    }
}
