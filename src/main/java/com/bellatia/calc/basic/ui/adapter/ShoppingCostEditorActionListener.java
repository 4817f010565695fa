/*
 * Watches the editor action on a shopping item's cost field. When Next is pressed in the last
 * item, it asks the adapter's listener to add a new item. In every other case the event is simply
 * logged and passed on.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellatia.calc.basic.logging.Logger;

/**
 * Pressing Next in the last row's cost field asks the listener to add a new item.
 */
final class ShoppingCostEditorActionListener implements TextView.OnEditorActionListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCostEditorActionListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action is logged with its id, not only Next.
        Logger.info("ShoppingListAdapter", "onEditorAction, actionId: " + String.valueOf(actionId));
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            int pos = holder.getAdapterPosition();
            // Only the last item asks for a new one. With itemCount 3, only position 2 triggers
            // onAddClicked, while Next in earlier rows just moves focus as usual.
            if (pos == holder.adapter.itemCount - 1) {
                if (holder.adapter.listener != null) {
                    holder.adapter.listener.onAddClicked();
                }
            }
        }
        // Returning false lets the default Next handling run as well.
        return false;
    }
}
