/*
 * Receives the text confirmed in the memo dialog that LoanHistoryMenuListener opens. It sets that
 * text on the shared row and saves the row through the LoanHistoryTable singleton, then asks the
 * adapter to reload. The text is stored as given, including an empty string.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.LoanHistoryTable;
import com.bellatia.calc.basic.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class LoanHistoryMemoListener implements TextInputListener {
	final LoanHistoryAdapter adapter;
	final LoanHistoryRow row;

	LoanHistoryMemoListener(LoanHistoryAdapter adapter, LoanHistoryRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public final void onTextEntered(String newMemo) {
		// The row is changed and saved before updateList, which rereads all rows and would
		// otherwise still show the old memo.
		row.memo = newMemo;
		LoanHistoryTable.getInstance(this.adapter.context).update(this.adapter.context, row);
		this.adapter.updateList();
	}
}
