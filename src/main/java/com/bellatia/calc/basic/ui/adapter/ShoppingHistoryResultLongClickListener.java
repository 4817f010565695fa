/*
 * Handles long presses on the result area of a shopping history card. It shows the same six-item
 * record menu as the other history listeners and routes the choice to a new
 * ShoppingHistoryMenuListener for the captured row and summary.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Long-press counterpart for the result area, and it opens the same menu.
 */
final class ShoppingHistoryResultLongClickListener implements View.OnLongClickListener {
    final ShoppingHistoryRow row;
    final String summary;
    final ShoppingHistoryAdapter adapter;

    ShoppingHistoryResultLongClickListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row, final String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    /**
     * The item order must stay in step with the cases in ShoppingHistoryMenuListener.
     */
    public final boolean onLongClick(View view) {
        // This is the fourth copy of this label list. Keep index 0 as the memo and index 5 as
        // delete all, or a choice lands on the wrong case.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };

        // The menu listener holds this bind's row, so a later rebind of the card to another row
        // does not change what this open dialog acts on.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new ShoppingHistoryMenuListener(adapter, row, summary));

        // Returning true consumes the event, so the click handler on resultLayout does not also
        // run.
        return true;
    }
}
