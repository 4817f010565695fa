/*
 * Caches the views of one repayment table row so recycled rows are rebound without repeated
 * lookups.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

public final class LoanRowHolder {
	public TextView noTextView;
	public TextView paymentTextView;
	public TextView principalTextView;
	public TextView interestTextView;
	public TextView balanceTextView;
	public ViewGroup rowView;
}
