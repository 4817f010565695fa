/*
 * Binds rows of the discount history table to list items, building each item's input chips and
 * result lines along with a plain-text summary of the same content. updateList loads all rows from
 * DiscountHistoryTable and caches their count, and getView formats each row with NumberFormatter
 * according to its DiscountMode. Each bound item gets click and long-click listeners that carry
 * the row and its summary. The static helpers show dialogs through the held activity, or forward
 * send-to-calc and delete requests to the DiscountHistoryListener when one is set.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.calc.basic.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.dday.DiscountMode;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.DateDiff;

import java.text.DateFormat;
import java.util.ArrayList;

public final class DiscountHistoryAdapter extends BaseAdapter {
	private final String logTag = "DiscountHistoryAdapter";
	
	/**
	 * Rows from the last updateList call; count caches their size so getCount never reads the
	 * list.
	 */
	private ArrayList items;
	private int count;

	/**
	 * Application context used for resources and toasts, while activity is kept separately because
	 * dialogs are shown on it.
	 */
	Context context;
	Activity activity;
	private LayoutInflater inflater = null;
	DiscountHistoryListener listener;
	private Handler handler = new Handler();

	/**
	 * The context must be a MainActivity or the cast throws ClassCastException; the inflater comes
	 * from this context rather than the application one, and the list loads at once so the adapter
	 * is usable right after construction.
	 */
	public DiscountHistoryAdapter(final Context context) {
		this.activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		updateList();
	}
	
	public void setListener(final DiscountHistoryListener l) {
		listener = l;
	}
	
	/**
	 * Reloads every row and replaces the list and count together before notifying, so getCount and
	 * getView agree; call it after any change to the table.
	 */
	public void updateList() {
		Logger.info(logTag, "updateList");
		items = DiscountHistoryTable.getInstance(context).getRows();
		count = items.size();
		notifyDataSetChanged();
	}

	/**
	 * Each call inflates a new chip and appends it, so the layout must be cleared before a row is
	 * bound again.
	 */
	private void addInputItem(final FlowLayout fl, final String text) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
		((TextView) rootView.findViewById(R.id.text_textview)).setText(text);
		fl.addView(rootView);
	}

	/**
	 * Three overloads take the title as a string resource, a plain string or a styled Spanned, the
	 * last carrying the grey, smaller suffix built from HTML in getView.
	 */
	private void addResultItem(final LinearLayout ll, final int titleResId, final String value) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		((TextView) rootView.findViewById(R.id.title_textview)).setText(titleResId);
		((TextView) rootView.findViewById(R.id.value_textview)).setText(value);
		ll.addView(rootView);
	}

	private void addResultItem(final LinearLayout ll, final String title, final String value) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		((TextView) rootView.findViewById(R.id.title_textview)).setText(title);
		((TextView) rootView.findViewById(R.id.value_textview)).setText(value);
		ll.addView(rootView);
	}

	private void addResultItem(final LinearLayout ll, final Spanned title, final String value) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		((TextView) rootView.findViewById(R.id.title_textview)).setText(title);
		((TextView) rootView.findViewById(R.id.value_textview)).setText(value);
		ll.addView(rootView);
	}
	
	/**
	 * Reports the cached count, not the current table size, until updateList runs again.
	 */
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it carries a view holder tag; otherwise the item
		// layout is inflated and its holder is built and stored as the tag.
		boolean isExists = convertView != null && ((DiscountHistoryViewHolder) convertView.getTag()) != null;

		DiscountHistoryViewHolder viewHolder = null;
		if (!isExists) {
			convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
			viewHolder = new DiscountHistoryViewHolder();
			viewHolder.touchView = convertView.findViewById(R.id.item_touch_view);
			viewHolder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
			viewHolder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
			viewHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
			viewHolder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
			viewHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DiscountHistoryViewHolder) convertView.getTag();
		}
		
		if (viewHolder == null)
			return convertView;
		
		// From here on the summary is built in step with the views, so each piece shown is also
		// appended to the shared text in the same order: memo in brackets, date, inputs, a blank
		// line, then one line per result.
		final DiscountHistoryRow row = (DiscountHistoryRow) items.get(position);
		String shareStr = "";
		// Visibility is set in both branches because a recycled view may still show the previous
		// row's memo.
		if (row.memo != null && row.memo.length() > 0) {
			viewHolder.memoLayout.setVisibility(View.VISIBLE);
			viewHolder.memoTextView.setText(row.memo);
			shareStr += "[" + row.memo + "]\n";
		} else {
			viewHolder.memoLayout.setVisibility(View.GONE);
		}
		
		final int decimalCount = NumberFormatter.getPrecision();

		DiscountMode mode = row.calcType;
		// The array must hold one label per DiscountMode constant in ordinal order, or the label
		// is wrong or the index is out of range.
		String modeStr = context.getResources().getStringArray(R.array.discount_calc_type_array)[mode.ordinal()];

		final String principal = context.getString(R.string.discount_principal) + ": "
				+ NumberFormatter.formatNumber(row.principal, decimalCount);
		final String taxRate = context.getString(R.string.discount_tax_rate) + ": "
				+ NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.taxRate), 2) + "%";
		// A unit of "p" shows the rate with two decimals and a percent sign, so "15" becomes
		// "15.00%"; any other unit shows it as an amount at the current precision.
		final String saleRate = context.getString(R.string.discount_rate) + ": " + (row.discountRateUnit.equals("p") ? NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.discountRate), 2) + "%" : NumberFormatter.formatNumber(row.discountRate, decimalCount));
		final String extraSaleRate = context.getString(R.string.discount_extra_rate) + ": " + (row.extraRateUnit.equals("p") ? NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.extraRate), 2) + "%" : NumberFormatter.formatNumber(row.extraRate, decimalCount));
		final String minusAmount = context.getString(R.string.discount_minus_amount) + ": " + NumberFormatter.formatNumber(row.discountAmount, decimalCount);
		final String finalAmount = context.getString(R.string.discount_final_amount) + ": " + NumberFormatter.formatNumber(row.finalAmount, decimalCount);
		
		// Cleared because the holder may come from another row, and the add helpers only append.
		viewHolder.inputsLayout.removeAllViews();
		viewHolder.resultLayout.removeAllViews();
		
		if (row.date != null && row.date.length() > 0) {
			// The stored date string is parsed by DateDiff and shown in the default locale's long
			// date format, while a null or empty date hides the date area.
			DateDiff dd = new DateDiff(row.date);
			String dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(dd.getCalendar().getTime());
			viewHolder.dateTextView.setText(dateStr);
			shareStr += dateStr + "\n";
			viewHolder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.dateLayout.setVisibility(View.GONE);
		}

		// input items.
		addInputItem(viewHolder.inputsLayout, modeStr);
		addInputItem(viewHolder.inputsLayout, principal);		
		// The mode label and principal always come first, joined by commas in the summary; the
		// remaining chips depend on the mode.
		shareStr += modeStr + ", " + principal;

		double principalDouble = NumberFormatter.parseDouble(row.principal);
		// Tax and extra rates are read as percentages and divided by 100, while the main discount
		// rate is used as stored; the extra rate is only ever tested against zero.
		double taxRateDouble = NumberFormatter.parseDouble(row.taxRate) / 100.0;
		double saleRateDouble = NumberFormatter.parseDouble(row.discountRate);
		double extraSaleRateDouble = NumberFormatter.parseDouble(row.extraRate) / 100.0;
		double minusAmountDouble = NumberFormatter.parseDouble(row.discountAmount);
		double extraAmountDouble = NumberFormatter.parseDouble(row.extraDiscountAmount);
		
		// In this mode the inputs are the rates, with the tax chip left out when the tax rate is
		// zero; every other mode shows the deducted and final amounts instead.
		if (mode == DiscountMode.DISCOUNT_AMOUNT) {
			if (taxRateDouble != 0) {
				addInputItem(viewHolder.inputsLayout, taxRate);
				shareStr += ", " + taxRate;
			}
			addInputItem(viewHolder.inputsLayout, saleRate);
			addInputItem(viewHolder.inputsLayout, extraSaleRate);
			shareStr += ", " + saleRate + ", " + extraSaleRate;
		} else {
			addInputItem(viewHolder.inputsLayout, minusAmount);
			addInputItem(viewHolder.inputsLayout, finalAmount);
			shareStr += ", " + minusAmount + ", " + finalAmount;
		}

		// result items follow the inputs after a blank line
		shareStr += "\n\n";
		
		String text;
		if (mode == DiscountMode.DISCOUNT_AMOUNT) {
			// Principal with tax: 10000 with tax "10" gives 10000 * 1.10 = 11000, and with zero
			// tax it equals the principal.
			double totalPrincipal = principalDouble * (1 + taxRateDouble);			
			if (taxRateDouble != 0) {
				text = context.getString(R.string.discount_principal_with_tax) 
						+ " (" + context.getString(R.string.discount_incl_n_tax, row.taxRate) + ")";
				// The view title greys and shrinks the tax note through HTML, while text keeps a
				// plain version for the shared summary.
				String str = (context.getString(R.string.discount_principal_with_tax) 
						+ " " + "<font color=#bbbbbb><small>"
						+ "(" + context.getString(R.string.discount_incl_n_tax, row.taxRate) + ")</small></font>");
				addResultItem(viewHolder.resultLayout, Html.fromHtml(str), NumberFormatter.formatNumber(totalPrincipal, decimalCount));
				
				shareStr += text + ": " + NumberFormatter.formatNumber(totalPrincipal, decimalCount) + "\n";
			} else {
				text = context.getString(R.string.discount_principal);
				addResultItem(viewHolder.resultLayout, R.string.discount_principal, NumberFormatter.formatNumber(totalPrincipal, decimalCount));
				
				shareStr += text + ": " + NumberFormatter.formatNumber(totalPrincipal, decimalCount) + "\n";
			}
			
			// With a percentage unit the rate goes into the label; otherwise a generic deduction
			// label is used.
			if (row.discountRateUnit.equals("p")) {
				text = context.getString(R.string.discount_minus_n_amount, row.discountRate);
			} else {
				text = context.getString(R.string.discount_minus_amount);
			}
			addResultItem(viewHolder.resultLayout, text, NumberFormatter.formatNumber(row.discountAmount, decimalCount));
			shareStr += text + ": " + NumberFormatter.formatNumber(row.discountAmount, decimalCount) + "\n";
			
			// The extra deduction line appears only when the extra rate is non-zero, and its
			// amount comes from extraDiscountAmount rather than from the rate.
			if (extraSaleRateDouble != 0) {
				if (row.extraRateUnit.equals("p")) {
					text = context.getString(R.string.discount_minus_n_amount, row.extraRate);
				} else {
					text = context.getString(R.string.discount_minus_amount);
				}
				final String strExtraSale = text + " (" + context.getString(R.string.discount_extra_minus) + ")";
				final String strExtraSaleHtml = text + " <font color=#bbbbbb><small>(" + context.getString(R.string.discount_extra_minus) + ")</small></font>";
				addResultItem(viewHolder.resultLayout, Html.fromHtml(strExtraSaleHtml), NumberFormatter.formatNumber(row.extraDiscountAmount, decimalCount));
				shareStr += strExtraSale + ": " + NumberFormatter.formatNumber(row.extraDiscountAmount, decimalCount) + "\n";				
			}
				
			final String strFinalPrincipalItem = context.getString(R.string.discount_final_amount);
			addResultItem(viewHolder.resultLayout, strFinalPrincipalItem, NumberFormatter.formatNumber(row.finalAmount, decimalCount));
			shareStr += strFinalPrincipalItem + ": " + NumberFormatter.formatNumber(row.finalAmount, decimalCount) + "\n";
			
			// Both deductions over the taxed principal as a percentage: (1100 + 550) / 11000 * 100
			// = 15.00%.
			double totalDiscountRate = (minusAmountDouble + extraAmountDouble) / totalPrincipal * 100;
			addResultItem(viewHolder.resultLayout, R.string.discount_total_rate, NumberFormatter.formatDecimal(totalDiscountRate, 2) + "%");
			shareStr += context.getString(R.string.discount_total_rate) + ": " + NumberFormatter.formatDecimal(totalDiscountRate, 2) + "%\n";
		} else {
			// The stored rate is multiplied by 100 for display, so 0.25 gives 25.00%, and it is
			// shown as the only result, in the larger result layout.
			double saleRateTotal = saleRateDouble * 100;			
			String str = context.getString(R.string.discount_rate);
			
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_big_result_item, null);
			((TextView) rootView.findViewById(R.id.title_textview)).setText(str);
			((TextView) rootView.findViewById(R.id.value_textview)).setText(NumberFormatter.formatDecimal(saleRateTotal, 2) + "%");
			viewHolder.resultLayout.addView(rootView);
			
			shareStr += str + ": " + NumberFormatter.formatDecimal(saleRateTotal, 2) + "%\n";
		}

		final String sendStr = shareStr;
				
		// Listeners are replaced on every bind so a recycled view acts on its current row and
		// summary; the whole item, the inputs area and the results area each get a click and a
		// long-click listener.
		viewHolder.touchView.setOnClickListener(new DiscountHistoryClickListener(this, row, sendStr));
		viewHolder.touchView.setOnLongClickListener(new DiscountHistoryLongClickListener(this, row, sendStr));		
		viewHolder.inputsLayout.setOnClickListener(new DiscountInputsClickListener(this, row, sendStr));
		viewHolder.inputsLayout.setOnLongClickListener(new DiscountInputsLongClickListener(this, row, sendStr));
		viewHolder.resultLayout.setOnClickListener(new DiscountResultClickListener(this, row, sendStr));
		viewHolder.resultLayout.setOnLongClickListener(new DiscountResultLongClickListener(this, row, sendStr));
		
		return convertView;
	}

	/**
	 * Builds the six-entry record menu, whose choice DiscountMenuListener handles with this row
	 * and summary; DiscountHistoryClickListener and DiscountHistoryLongClickListener build the
	 * same entries in the same order.
	 */
	static void showHistoryMenu(final DiscountHistoryAdapter adapter, final DiscountHistoryRow row, final String summary) {
		CharSequence[] menuItems = {
				adapter.context.getString(R.string.menu_set_memo),
				adapter.context.getString(R.string.menu_send_to_calc),
				adapter.context.getString(R.string.menu_copy_to_clipboard),
				adapter.context.getString(R.string.menu_send),
				adapter.context.getString(R.string.menu_delete_selected),
				adapter.context.getString(R.string.menu_delete_all_calc_history),
		};
		DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems,
				new DiscountMenuListener(adapter, row, summary));
	}

	/**
	 * Opens a text dialog prefilled with the current memo, and DiscountMemoListener handles the
	 * result for this row.
	 */
	static void popupSetMemo(final DiscountHistoryAdapter adapter, final DiscountHistoryRow row) {
		Logger.info(adapter.logTag, "popupSetMemo");
		DialogUtils.showTextInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
				adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel),
				new DiscountMemoListener(adapter, row));
	}

	/**
	 * Only forwards the row id, and nothing happens when no listener is set.
	 */
	static void sendToCalc(final DiscountHistoryAdapter adapter, final DiscountHistoryRow row) {
		Logger.info(adapter.logTag, "sendToCalc");
		if (adapter.listener != null) {
			adapter.listener.onSendToCalc(row.id);
		}
	}

	/**
	 * Copies the text through AppUtils and confirms with a short toast on the application context.
	 */
	static void copyToClipboard(final DiscountHistoryAdapter adapter, final String text) {
		AppUtils.copyToClipboard(text);
		Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
	}

	static void send(final DiscountHistoryAdapter adapter, final String text) {
		DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
	}

	/**
	 * Neither delete helper touches the table: removal and any list refresh are left to the
	 * listener, and without one the request is dropped.
	 */
	static void notifyDelete(final DiscountHistoryAdapter adapter, final int id) {
		if (adapter.listener != null) {
			adapter.listener.onDelete(id);
		}
	}

	static void notifyDeleteAll(final DiscountHistoryAdapter adapter) {
		if (adapter.listener != null) {
			adapter.listener.onDeleteAll();
		}
	}
	
}
