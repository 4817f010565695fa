/*
 * Posted to a name field so AppUtils.showKeyboard runs on a later turn of the UI thread's queue,
 * after the adapter requested focus for that field.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.libjee.utils.AppUtils;

final class ShoppingListFocusRunnable implements Runnable {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingListFocusRunnable(ShoppingListAdapter adapter, ShoppingListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void run() {
        AppUtils.showKeyboard(holder.nameEditText);
    }
}
