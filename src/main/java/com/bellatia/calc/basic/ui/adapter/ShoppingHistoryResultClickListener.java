/*
 * Handles taps on the result area of a shopping history card. It builds the six record-menu labels
 * and opens the same list dialog as the card, with a new ShoppingHistoryMenuListener for the
 * captured row and summary. This way a tap on the item lines gets the same menu.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Gives the result area its own tap handler, so taps on the item lines open the same menu as the
 * card.
 */
final class ShoppingHistoryResultClickListener implements View.OnClickListener {
    final ShoppingHistoryRow row;
    final String summary;
    final ShoppingHistoryAdapter adapter;

    ShoppingHistoryResultClickListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row, final String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    /**
     * The order of the items array must match the case numbers in ShoppingHistoryMenuListener.
     */
    public final void onClick(View view) {
        // Rebuilt on each tap from adapter.context. Example: tapping then choosing the fourth
        // label, index 3, shares the summary.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };

        // Same title, items and menu listener type as the card handlers, so every entry point
        // reaches identical actions.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new ShoppingHistoryMenuListener(adapter, row, summary));
    }
}
