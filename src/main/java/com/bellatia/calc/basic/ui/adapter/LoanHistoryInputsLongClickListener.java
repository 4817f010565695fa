/*
 * Shows the loan history action menu on a long press of a card's inputs area. It builds the same
 * six labels as the tap listener and opens them in a list dialog. A new LoanHistoryMenuListener
 * runs the chosen action on the row and copy text this listener was constructed with. The view
 * argument is not used.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the action menu for one history row on a long press of the inputs area. The items must
 * keep the order LoanHistoryMenuListener switches on.
 */
final class LoanHistoryInputsLongClickListener implements OnLongClickListener {
	final LoanHistoryAdapter adapter;
	final LoanHistoryRow row;
	final String text;

	LoanHistoryInputsLongClickListener(LoanHistoryAdapter adapter, LoanHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final boolean onLongClick(View v) {
		CharSequence[] items = {
				adapter.context.getString(R.string.menu_set_memo),
				adapter.context.getString(R.string.menu_send_to_calc),
				adapter.context.getString(R.string.menu_copy_to_clipboard),
				adapter.context.getString(R.string.menu_send),
				adapter.context.getString(R.string.menu_delete_selected),
				adapter.context.getString(R.string.menu_delete_all_calc_history)};

		// Title and labels are looked up at press time, so they follow the current locale's
		// resources.
		DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new LoanHistoryMenuListener(adapter, row, text));
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
