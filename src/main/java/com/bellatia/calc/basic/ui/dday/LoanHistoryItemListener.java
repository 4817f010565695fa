/*
 * Adapter listener for the loan history list. Sending a row passes its index to the host
 * MainActivity and shows content, deleting removes one row from the shared LoanHistoryTable, and
 * delete-all is handed to the fragment.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.LoanHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.LoanHistoryListener;

/**
 * Sends list item actions from the adapter back to the fragment.
 */
final class LoanHistoryItemListener implements LoanHistoryListener {
	final LoanHistoryFragment fragment;

	LoanHistoryItemListener(final LoanHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSendToCalc(int index) {
		// A null activity returns before it is used. A host other than MainActivity throws
		// ClassCastException at this cast.
		MainActivity activity = (MainActivity) fragment.getAttachedActivity();
		if (activity == null)
			return;
		// Values are sent before showContent is called.
		activity.sendLoanValue(index);
		activity.showContent();
	}

	@Override
	public final void onDeleteRow(int index) {
		// Uses the getInstance table rather than one stored on the listener; the same index serves
		// as the delete key.
		LoanHistoryTable.getInstance(fragment.context).delete(fragment.context, index);
		// Refreshing after the delete shows the empty state once the last row is gone.
		fragment.updateVisibility();
	}

	@Override
	public final void onDeleteAll() {
		// Asks to clear all history. The dialog only appears if rows remain.
		fragment.confirmClearHistory();
	}
}
