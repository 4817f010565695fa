/*
 * Fields start null and nothing here assigns them. The code that inflates a card must fill each
 * one before the holder is used to bind data.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Child views of one history card, cached in the card's tag so that recycled cards skip the
 * lookups.
 */
public final class LoanHistoryItemHolder {
	public View itemTouchView;
	public FlowLayout inputsLayout;
	public LinearLayout resultLayout;
	public LinearLayout memoLayout;
	public TextView memoTextView;
	public LinearLayout dateLayout;
	public TextView dateTextView;
}
