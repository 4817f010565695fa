/*
 * Shows the loan history action menu when a card's inputs area is tapped. Each tap resolves the
 * six labels through adapter.context and opens a list dialog on adapter.activity, titled with the
 * calculation record string. The picked index is handled by a new LoanHistoryMenuListener that
 * holds the adapter, row and copy text given to this listener.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the action menu for one history row when the inputs area is tapped. The items must stay in
 * the order LoanHistoryMenuListener switches on, or taps misfire.
 */
final class LoanHistoryInputsClickListener implements OnClickListener {
	final LoanHistoryAdapter adapter;
	final LoanHistoryRow row;
	final String text;

	LoanHistoryInputsClickListener(LoanHistoryAdapter adapter, LoanHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		CharSequence[] items = {
				adapter.context.getString(R.string.menu_set_memo),
				adapter.context.getString(R.string.menu_send_to_calc),
				adapter.context.getString(R.string.menu_copy_to_clipboard),
				adapter.context.getString(R.string.menu_send),
				adapter.context.getString(R.string.menu_delete_selected),
				adapter.context.getString(R.string.menu_delete_all_calc_history)};

		// The menu listener gets the row captured at bind time, so the action targets that row
		// even if the card has been rebound since.
		DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new LoanHistoryMenuListener(adapter, row, text));
	}
}
