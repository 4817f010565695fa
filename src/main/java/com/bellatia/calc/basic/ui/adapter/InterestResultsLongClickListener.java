/*
 * Handles a long press on the result rows area. Like the other interest listeners, it builds the
 * six record menu labels, shows them in a list dialog and sends the chosen index to a new
 * InterestMenuListener. The view passed to onLongClick is ignored; only the adapter, row and
 * summary captured at construction decide what the menu acts on.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Handles a long press on the result rows area. It opens the record menu for the captured row and
 * summary.
 */
final class InterestResultsLongClickListener implements View.OnLongClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestResultsLongClickListener(final InterestHistoryAdapter adapter,
                           final InterestHistoryRow row,
                           final String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Index order is shared with InterestMenuListener: 2 copies and 3 shares the summary text,
        // and 4 deletes only this row, so reordering here without changing the switch runs the
        // wrong action.
        CharSequence items[] = new CharSequence[]{
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new InterestMenuListener(adapter, row, text));
        // Returning true consumes the long press, so no tap follows it.
        return true;
    }
}
