/*
 * On a tap on a row's result area, opens the same six-action calculation record menu as the row
 * and chip listeners. The row and its summary are passed to a VatHistoryMenuListener.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.libjee.ui.DialogUtils;

final class VatResultClickListener implements View.OnClickListener {

    final VatHistoryTable.VatHistoryRow row;
    final VatHistoryAdapter adapter;
    final String summary;

    VatResultClickListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        // Keep this list in the same order as the other record menus, since VatHistoryMenuListener
        // switches on the position.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new VatHistoryMenuListener(adapter, row, summary));
    }

}
