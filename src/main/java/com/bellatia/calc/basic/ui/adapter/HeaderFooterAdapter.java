/*
 * Base for RecyclerView lists of data items followed by one footer. Subclasses supply the data
 * count and create and bind item holders. This class adds the footer position and routes holder
 * creation and binding by view type.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// View type Integer.MIN_VALUE marks a header, -2147483647 (Integer.MIN_VALUE + 1) the footer.
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup);

    public abstract int getDataCount();

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        // One extra position holds the footer: 3 data items give 4 positions, with the footer at
        // position 3.
        return getDataCount() + 1;
    }

    @Override // RecyclerView.Adapter
    public final int getItemViewType(int position) {
        if (position == getDataCount()) {
            return -2147483647;
        }
        // Every data position shares view type 2.
        return 2;
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return null;
        }
        return viewType == -2147483647 ? createFooterViewHolder(viewGroup) : createItemViewHolder(viewGroup);
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound, so bindItemViewHolder only receives data positions 0 to
        // getDataCount() - 1.
        if ((position != 0 || holder.getItemViewType() != Integer.MIN_VALUE) && (position != getDataCount() || holder.getItemViewType() != -2147483647)) {
            bindItemViewHolder(holder, position);
        }
    }
}
