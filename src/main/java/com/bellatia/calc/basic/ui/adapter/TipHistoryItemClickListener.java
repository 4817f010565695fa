/*
 * Opens the record menu when the main touch area of a tip history row is tapped. It hands the row
 * and summary captured at bind time to TipHistoryMenuListener.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.libjee.ui.DialogUtils;

final class TipHistoryItemClickListener implements View.OnClickListener {
    final TipHistoryTable.TipHistoryRow row;
    final String summary;
    final TipHistoryAdapter adapter;

    TipHistoryItemClickListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        // Positions here are the indexes TipHistoryMenuListener switches on, so adding or moving
        // an entry means changing its cases too.
        CharSequence[] items_array = new CharSequence[] {
                this.adapter.context.getString(R.string.menu_set_memo),
                this.adapter.context.getString(R.string.menu_send_to_calc),
                this.adapter.context.getString(R.string.menu_copy_to_clipboard),
                this.adapter.context.getString(R.string.menu_send),
                this.adapter.context.getString(R.string.menu_delete_selected),
                this.adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // The dialog needs the activity as its owner, while its strings come from the application
        // context.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items_array,
                new TipHistoryMenuListener(adapter, row, summary));
    }
}
