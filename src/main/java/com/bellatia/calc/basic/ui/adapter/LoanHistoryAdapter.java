/*
 * Shows saved loan calculations as a list, with one entry per row read from the LoanHistoryTable
 * singleton. updateList reloads the rows and count and asks the list to redraw. getView then fills
 * a recycled or newly inflated item with an optional memo and date, input chips and result lines.
 * While binding, it builds a plain-text summary of the same entry and hands it, with the row, to
 * six click and long-click listeners.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.LoanHistoryTable;
import com.bellatia.calc.basic.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateDiff;

import java.text.DateFormat;
import java.util.ArrayList;

public final class LoanHistoryAdapter extends BaseAdapter {

	private final String tag = "LoanHistoryAdapter";

	/**
	 * Activity handed to listeners that need a window, such as the menu dialog in the result
	 * listeners; the cast in the constructor fails unless the context is a MainActivity.
	 */
	Activity activity;
	/**
	 * Application context; every string, string array and the history table are fetched through
	 * it.
	 */
	Context context;

	private ArrayList rows;
	private int itemCount;

	private LayoutInflater inflater = null;
	private Handler handler = new Handler();

	LoanHistoryListener listener;

	public LoanHistoryAdapter(Context context) {
		this.activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		updateList();
	}
	
	public final void setListener(LoanHistoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Call this after the table changes: it swaps in a fresh row list and recounts before
	 * notifying, so getCount and getView stay in step.
	 */
	public final void updateList() {
		Logger.info(tag, "updateList");

		rows = LoanHistoryTable.getInstance(context).getRows();

		itemCount = rows.size();

		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return itemCount;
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup view = null;
		LoanHistoryItemHolder holder = null;

		// A recycled view is reused only if it carries a holder tag; otherwise a new item is
		// inflated below.
		if (convertView != null && (LoanHistoryItemHolder) convertView.getTag() != null)
			holder = (LoanHistoryItemHolder) convertView.getTag();

		if (convertView != null && holder != null) {
			holder = (LoanHistoryItemHolder) convertView.getTag();
		} else {
			view = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
			convertView = view;

			holder = new LoanHistoryItemHolder();

			holder.itemTouchView = view.findViewById(R.id.item_touch_view);
			holder.inputsLayout = (FlowLayout) view.findViewById(R.id.inputs_layout);
			holder.resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
			holder.memoLayout = (LinearLayout) view.findViewById(R.id.memo_layout);
			holder.memoTextView = (TextView) view.findViewById(R.id.memo_textview);
			holder.dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
			holder.dateTextView = (TextView) view.findViewById(R.id.date_textview);
			
			convertView.setTag(holder);
		}

		if (holder == null)
			return convertView;

		final LoanHistoryRow row = (LoanHistoryRow) rows.get(position);

		int precision = NumberFormatter.getPrecision();

		// The summary is built alongside the views: the memo in brackets and the date each take
		// their own line, then the inputs are joined by commas, followed by a blank line and one
		// result per line.
		String copyText = "";

		if (row.memo != null && row.memo.length() > 0) {
			holder.memoLayout.setVisibility(View.VISIBLE);
			holder.memoTextView.setText(row.memo);
			copyText += "[" + row.memo + "]\n";
		} else {
			holder.memoLayout.setVisibility(View.GONE);
		}

		String[] repaymentTypeArray = context.getResources().getStringArray(R.array.loan_repay_type_array);

		// The label is picked by the enum's ordinal, so loan_repay_type_array must list labels in
		// the same order as the repayment type constants; ordinal 2 shows the array's third
		// string.
		String typeText = repaymentTypeArray[row.repayType.ordinal()];

		String principalText = context.getString(R.string.loan_principal) + ": " + NumberFormatter.formatNumber(row.principal, precision);
		String periodText = context.getString(R.string.loan_period) + ": " + row.period + " " + context.getString(R.string.months);
		// The stored rate string is parsed to a number and reformatted by
		// NumberFormatter.toPlainString before the percent sign is added.
		String interestText = context.getString(R.string.annual_int_rate) + ": " + NumberFormatter.toPlainString(NumberFormatter.parseDouble(row.interestRate)) + "%";

		// Recycled items still hold the previous entry's chips and result lines, so both
		// containers are emptied before new children are added.
		holder.inputsLayout.removeAllViews();
		holder.resultLayout.removeAllViews();

		if (row.date != null && row.date.length() > 0) {
			// The stored date string is parsed by DateDiff and shown in the default locale's long
			// date style; a null or empty date hides the date area.
			DateDiff dl = new DateDiff(row.date);
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			String dateText = df.format(dl.getCalendar().getTime());
			holder.dateTextView.setText(dateText);
			copyText += dateText + "\n";
			holder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}

		addInputItem(holder.inputsLayout, typeText);
		addInputItem(holder.inputsLayout, principalText);
		addInputItem(holder.inputsLayout, periodText);
		addInputItem(holder.inputsLayout, interestText);

		copyText += typeText + ", " + principalText + ", " + periodText + ", " + interestText;

		// The interest-only period appears only when it parses to a non-zero value; zero leaves it
		// out of both the chips and the summary text.
		if (NumberFormatter.parseDouble(row.interestOnlyPeriod) != 0.0d) {
			String interestOnlyPeriodText = context.getString(R.string.loan_interest_only_period) + ": " + row.interestOnlyPeriod + " " + context.getString(R.string.months);
			addInputItem(holder.inputsLayout, interestOnlyPeriodText);
			copyText += ", " + interestOnlyPeriodText;
		}

		double monthlyPayment = NumberFormatter.parseDouble(row.monthlyPayment);
		addResultItem(holder.resultLayout, R.string.loan_monthly_payment, NumberFormatter.formatNumber(monthlyPayment, precision));
		copyText += "\n\n";
		copyText += context.getString(R.string.loan_monthly_payment) + ": " + NumberFormatter.formatNumber(monthlyPayment, precision) + "\n";

		double totalPayment = NumberFormatter.parseDouble(row.totalPayment);
		addResultItem(holder.resultLayout, R.string.loan_total_payment, NumberFormatter.formatNumber(totalPayment, precision));
		copyText += context.getString(R.string.loan_total_payment) + ": " + NumberFormatter.formatNumber(totalPayment, precision) + "\n";

		double monthlyInterest = NumberFormatter.parseDouble(row.monthlyInterest);
		addResultItem(holder.resultLayout, R.string.loan_monthly_interest, NumberFormatter.formatNumber(monthlyInterest, precision));
		copyText += context.getString(R.string.loan_monthly_interest) + ": " + NumberFormatter.formatNumber(monthlyInterest, precision) + "\n";

		double totalInterest = NumberFormatter.parseDouble(row.totalInterest);
		addResultItem(holder.resultLayout, R.string.loan_total_interest, NumberFormatter.formatNumber(totalInterest, precision));
		copyText += context.getString(R.string.loan_total_interest) + ": " + NumberFormatter.formatNumber(totalInterest, precision) + "\n";

		final String text = copyText;

		// New listeners are created on every bind so that a recycled item acts on the row it now
		// shows; all six get the same row and summary text.
		holder.itemTouchView.setOnClickListener(new LoanHistoryItemClickListener(this, row, text));

		holder.itemTouchView.setOnLongClickListener(new LoanHistoryItemLongClickListener(this, row, text));

		holder.inputsLayout.setOnClickListener(new LoanHistoryInputsClickListener(this, row, text));

		holder.inputsLayout.setOnLongClickListener(new LoanHistoryInputsLongClickListener(this, row, text));

		holder.resultLayout.setOnClickListener(new LoanHistoryResultClickListener(this, row, text));

		holder.resultLayout.setOnLongClickListener(new LoanHistoryResultLongClickListener(this, row, text));

		return convertView;
	}

	/**
	 * Inflates one input chip, sets its label, and appends it to the flowing inputs container.
	 */
	private void addInputItem(FlowLayout layout, String text) {
		ViewGroup inputView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
		TextView textView = (TextView) inputView.findViewById(R.id.text_textview);
		textView.setText(text);
		layout.addView(inputView);
	}

	/**
	 * Inflates one title and value pair for the results container, with the title given as a
	 * string resource id.
	 */
	private void addResultItem(LinearLayout layout, int titleId, String text) {
		ViewGroup resultView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView titleTextView = (TextView) resultView.findViewById(R.id.title_textview);
		titleTextView.setText(titleId);
		TextView valueTextView = (TextView) resultView.findViewById(R.id.value_textview);
		valueTextView.setText(text);
		layout.addView(resultView);
	}
}
