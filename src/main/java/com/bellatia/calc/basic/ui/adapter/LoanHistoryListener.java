/*
 * Callback through which LoanHistoryMenuListener hands send and delete actions, keyed by row id,
 * to the host.
 */
package com.bellatia.calc.basic.ui.adapter;

public interface LoanHistoryListener {

	public void onDeleteAll();

	/**
	 * row_id is the id of a LoanHistoryRow, not a list position.
	 */
	public void onSendToCalc(int row_id);

	public void onDeleteRow(int row_id);

}
