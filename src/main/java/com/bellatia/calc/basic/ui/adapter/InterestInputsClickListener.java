/*
 * Shows the interest record menu when the inputs area is tapped. It builds six labels from string
 * resources through adapter.context on every tap and shows them in a list dialog attached to
 * adapter.activity, titled with the calculation record string. The index the user picks goes to a
 * new InterestMenuListener that carries this listener's adapter, row and summary text. That menu
 * listener performs the action.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Handles a tap on the input chips area. It opens the record menu for the row and summary it was
 * built with.
 */
final class InterestInputsClickListener implements View.OnClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestInputsClickListener(final InterestHistoryAdapter adapter,
                           final InterestHistoryRow row,
                           final String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // Item order must match the indexes handled in InterestMenuListener.onItemSelected.
        CharSequence items[] = new CharSequence[]{
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // A fresh InterestMenuListener per tap means the dialog acts on the row captured here,
        // even if the list is refreshed while the dialog is open.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new InterestMenuListener(adapter, row, text));
    }
}
