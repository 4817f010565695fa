/*
 * Confirm callback holding the loan history fragment and its table, used by the clear-all dialog.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.LoanHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

/**
 * On confirm, deletes every row of the table captured when the dialog opened, then refreshes the
 * fragment's views. Cancel and dismiss do nothing.
 */
final class LoanHistoryClearListener implements ConfirmCallback {
	final LoanHistoryFragment fragment;
	/**
	 * This is the table instance passed in at construction; deletion does not look it up again.
	 */
	final LoanHistoryTable table;

	LoanHistoryClearListener(final LoanHistoryFragment fragment, final LoanHistoryTable table) {
		this.fragment = fragment;
		this.table = table;
	}

	@Override
	public final void onConfirm() {
		table.deleteAll(fragment.context);
		// This runs after the delete, so the visibility update sees no rows.
		fragment.updateVisibility();
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onDismiss() {
	}
}
