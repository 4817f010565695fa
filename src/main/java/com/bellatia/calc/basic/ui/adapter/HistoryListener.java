package com.bellatia.calc.basic.ui.adapter;

public interface HistoryListener {

	public void onListChanged();

	/**
	 * row_id is the id of a LoanHistoryRow, not a list position.
	 */
	public void onSendToCalc(int row_id);

	public void onDeleteRow(int row_id);

}
