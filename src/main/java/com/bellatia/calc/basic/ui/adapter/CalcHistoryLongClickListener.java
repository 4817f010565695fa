/*
 * Handles a long press on a calculation history entry by passing its stored text and row to the
 * adapter's itemClicked handler.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.bellatia.calc.basic.db.CalcHistoryTable.CalcHistoryRow;

/**
 * Forwards a long press to CalcHistoryAdapter.itemClicked with its row and text.
 */
final class CalcHistoryLongClickListener implements OnLongClickListener {

	final CalcHistoryAdapter adapter;
	final String text;
	final CalcHistoryRow row;

	CalcHistoryLongClickListener(CalcHistoryAdapter adapter, String text, CalcHistoryRow row) {
		this.adapter = adapter;
		this.text = text;
		this.row = row;
	}

	@Override
	public final boolean onLongClick(View view) {
		this.adapter.itemClicked(text, row);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
