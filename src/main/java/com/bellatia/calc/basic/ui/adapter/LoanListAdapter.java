/*
 * Feeds a repayment schedule table to a list. setLoanData turns four parallel per-month arrays
 * into numbered LoanRow entries, and the list shows one header row followed by one row per month.
 * Position 0 is always the header, so each data row sits one position after its index in rows. The
 * adapter reports two view types and marks type 0 as the header through HeaderViewTypeFilter.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.control.HeaderViewTypeFilter;

import java.util.ArrayList;

public final class LoanListAdapter extends BaseAdapter implements HeaderViewTypeFilter {

	private final String tag = "LoanListAdapter";

	private Activity activity;
	private Context context;

	private ArrayList rows;
	private int itemCount;

	private LayoutInflater inflater = null;
	private Handler handler = new Handler();

	public LoanListAdapter(Context context) {
		this.activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// rows must exist before updateList runs, because it reads the list's size.
		rows = new ArrayList();
		updateList();
	}

	/**
	 * Empties the table: after clearing, updateList sets the count to zero, and getCount then
	 * reports no rows, not even the header.
	 */
	public final void reload() {
		if (rows != null)
			rows.clear();
		updateList();
	}

	/**
	 * All four arrays are indexed up to monthlyPayments.length, so the other three must be at
	 * least that long; if any array is null, the current table is left unchanged.
	 */
	public final void setLoanData(double[] monthlyPayments, double[] monthlyPrinciples, double[] monthlyInterests, double[] restAmounts) {
		if (monthlyPayments == null || monthlyPrinciples == null || monthlyInterests == null || restAmounts == null)
			return;

		if (rows == null) {
			rows = new ArrayList();
		} else {
			rows.clear();
		}

		itemCount = monthlyPayments.length;
		for (int i = 0; i < itemCount; i++) {
			// Installment numbers start at 1, so the entry built from index 0 is shown as number
			// 1.
			rows.add(new LoanRow(this, i + 1, monthlyPayments[i], monthlyPrinciples[i], monthlyInterests[i], restAmounts[i]));
		}

		updateList();
	}

	private void updateList() {
		Logger.info(tag, "updateList");

		// The count is taken from the list itself, replacing the value set in setLoanData.
		itemCount = rows.size();

		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// An empty schedule reports zero items rather than a lone header; three months give a
		// count of 4.
		if (itemCount == 0)
			return 0;
		return itemCount + 1; // 0번은 헤더
	}

	@Override
	public final Object getItem(int position) {
		return 0;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position == 0)
			return 0;
		else
			return 1;
	}

	@Override
	public final boolean isHeaderViewType(int itemViewType) {
		return itemViewType == 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup view = null;
		LoanRowHolder holder = null;

		if (convertView != null && (LoanRowHolder) convertView.getTag() != null)
			holder = (LoanRowHolder) convertView.getTag();

		if (convertView != null && holder != null) {
			holder = (LoanRowHolder) convertView.getTag();
		} else {
			view = (ViewGroup) inflater.inflate(R.layout.view_loan_table_row, null);
			convertView = view;

			holder = new LoanRowHolder();

			holder.rowView = view;
			holder.noTextView = (TextView) view.findViewById(R.id.no_textview);
			holder.paymentTextView = (TextView) view.findViewById(R.id.payment_textview);
			holder.principalTextView = (TextView) view.findViewById(R.id.principal_textview);
			holder.interestTextView = (TextView) view.findViewById(R.id.interest_textview);
			holder.balanceTextView = (TextView) view.findViewById(R.id.balance_textview);

			convertView.setTag(holder);
		}

		if (holder == null)
			return convertView;

		if (position == 0) { // header row
			int headerColor = CalcPrefs.getBgColor(context);
			float[] hsvn = new float[3];
			Color.colorToHSV(headerColor, hsvn);
			// Darkens the theme background for the header by scaling its HSV brightness to 40%, so
			// a brightness of 1.0 becomes 0.4 while hue and saturation stay the same.
			hsvn[2] *= 0.4f;
			int bgColor = Color.HSVToColor(hsvn);

			holder.rowView.setBackgroundColor(bgColor);

			holder.noTextView.setText(R.string.loan_no);
			holder.paymentTextView.setText(R.string.loan_payment);
			holder.principalTextView.setText(R.string.loan_repay_principal);
			holder.interestTextView.setText(R.string.loan_interest);
			holder.balanceTextView.setText(R.string.loan_balance);
		} else {
			LoanRow row = (LoanRow) rows.get(position - 1);

			// Stripes alternate by position: months at odd positions (1, 3, ...) use
			// list_item_bg_0 and even ones use list_item_bg_1.
			if (position % 2 == 1) {
				holder.rowView.setBackgroundResource(R.color.list_item_bg_0);
			} else {
				holder.rowView.setBackgroundResource(R.color.list_item_bg_1);
			}

			int precision = NumberFormatter.getPrecision();
			holder.noTextView.setText("" + row.number);
			holder.paymentTextView.setText(NumberFormatter.formatNumber(row.payment, precision));
			holder.principalTextView.setText(NumberFormatter.formatNumber(row.principal, precision));
			holder.interestTextView.setText(NumberFormatter.formatNumber(row.interest, precision));
			// Balances under 1.0, including negative ones, are written back into the row as 0.0,
			// so a final balance of 0.4 shows as 0 and stays 0 on later binds.
			if (row.balance < 1.0)
				row.balance = 0.0;
			holder.balanceTextView.setText(NumberFormatter.formatNumber(row.balance, precision));
		}

		return convertView;
	}

}
