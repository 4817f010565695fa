/*
 * Handles a long press on a shopping history card. It builds the same six labels in the same order
 * as the tap handler and opens the same list dialog. The choice goes to a new
 * ShoppingHistoryMenuListener for the captured row and summary.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the same record menu on a long press of the card, so long press and tap act the same.
 */
final class ShoppingHistoryLongClickListener implements View.OnLongClickListener {
    final ShoppingHistoryRow row;
    final String summary;
    final ShoppingHistoryAdapter adapter;

    ShoppingHistoryLongClickListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row, final String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    public final boolean onLongClick(View view) {
        // These labels are a copy of the tap handler's list. If the list is reordered in one
        // place, it must be reordered in every listener and in the switch cases, or a choice runs
        // the wrong action; index 4, for example, must stay the delete of this row.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };

        // The dialog opens on the press itself, and the method returns without waiting for a
        // choice.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new ShoppingHistoryMenuListener(adapter, row, summary));

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
