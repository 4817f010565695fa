/*
 * Opens the calculation-record menu when a history item area is tapped, passing the row and
 * summary captured at bind time to DiscountMenuListener.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class DiscountHistoryClickListener implements View.OnClickListener {

    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String summary;

    DiscountHistoryClickListener(final DiscountHistoryAdapter adapter, final DiscountHistoryRow row, final String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    /**
     * Builds the same six entries, in the same order and under the same title, as
     * DiscountHistoryAdapter.showHistoryMenu and the long-click listener, so all three lead to
     * identical menus; an entry added or moved in one place must be added or moved in the others
     * too, since DiscountMenuListener receives only the chosen position.
     */
    @Override
    public void onClick(View v) {
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items,
                new DiscountMenuListener(adapter, DiscountHistoryClickListener.this.row, summary));
    }
}
