/*
 * Opens the calculation-record menu on a long press of a history item area, with the row and
 * summary captured at bind time.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class DiscountHistoryLongClickListener implements View.OnLongClickListener {

    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String summary;

    DiscountHistoryLongClickListener(final DiscountHistoryAdapter adapter, final DiscountHistoryRow row, final String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    /**
     * Mirrors the tap listener's entries, order and title so that a long press and a tap give the
     * same menu, and its entry order must stay in step with the other two builders. Returning true
     * consumes the long press, so the view's click listener does not also fire and open a second
     * copy of the menu.
     */
    @Override
    public boolean onLongClick(View v) {
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items,
                new DiscountMenuListener(adapter, DiscountHistoryLongClickListener.this.row, summary));
        return true;
    }
}
