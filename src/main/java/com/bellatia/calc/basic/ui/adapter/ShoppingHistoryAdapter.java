/*
 * Backs a ListView of saved shopping lists: updateList loads every history row from
 * ShoppingHistoryTable, and getView turns each shown row into an item with its date, optional
 * memo, totals and one line per purchase. The first loaded row is held back, so list position p
 * maps to rows index p + 1. For each bind, getView reads that row's items from
 * ShoppingDetailTable, sums their prices, refills the reused layouts and builds a plain-text
 * summary of the same content. That summary and the row go to four click and long-click listeners
 * together with this adapter, and setListener stores the ShoppingHistoryListener callback.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.ShoppingDetailTable;
import com.bellatia.calc.basic.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.basic.db.ShoppingHistoryTable;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.libjee.utils.DateDiff;

import java.text.DateFormat;
import java.util.ArrayList;

public final class ShoppingHistoryAdapter extends BaseAdapter {
	private final String TAG = ShoppingHistoryAdapter.class.getSimpleName();
	private LayoutInflater inflater = null;
	/**
	 * Raw list of ShoppingHistoryRow objects as the table returns them, including the first row
	 * that the list skips; replaced on every updateList.
	 */
	private ArrayList rows;
	/**
	 * Cached rows.size() - 1, returned by getCount.
	 */
	private int itemCount;

	private Handler handler = new Handler();

	Activity activity;
	Context context;
	ShoppingHistoryListener listener;

	/**
	 * The passed context is cast to MainActivity, so it must be one or the cast throws
	 * ClassCastException; the application context is kept for resources and table access, and the
	 * rows are loaded at once.
	 */
	public ShoppingHistoryAdapter(Context context) {
		this.activity = (MainActivity) context;
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		updateList();
	}

	public final void setListener(ShoppingHistoryListener listener) {
		this.listener = listener;
	}

	public final void updateList() {
		Logger.info(TAG, "updateList");

		// Reloads all rows and notifies the view, so call it after the history table changes; e.g.
		// with 4 rows loaded getCount is 3 and positions 0 to 2 show rows 1 to 3.
		rows = ShoppingHistoryTable.getInstance(context).getRows();
		// the first row is not shown in the list
		itemCount = rows.size() - 1;

		notifyDataSetChanged();
	}

	public final int getCount() {
		return itemCount;
	}

	public final Object getItem(final int position) {
		return 0;
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled view is reused only if its tag holds a holder; otherwise a new item is
		// inflated, its views are looked up once and the holder is stored in the tag.
		ShoppingHistoryViewHolder holder = (convertView != null) ? (ShoppingHistoryViewHolder) convertView.getTag() : null;

		if (convertView == null || holder == null) {
			convertView = inflater.inflate(R.layout.layout_shopping_history_item, null);

			holder = new ShoppingHistoryViewHolder();
			holder.touchView = convertView.findViewById(R.id.item_touch_view);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
			holder.sumLayout = (LinearLayout) convertView.findViewById(R.id.sum_layout);
			holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
			holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
			holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

			convertView.setTag(holder);
		} else {
			holder = (ShoppingHistoryViewHolder) convertView.getTag();
		}

		if (holder == null)
			return convertView;

		// Offset by one to skip the held-back first row, so position 0 binds rows index 1.
		final ShoppingHistoryRow row = (ShoppingHistoryRow) rows.get(position + 1);

		final String memoText;
		// The memo is shown only when non-null and non-empty, and then also leads the summary text
		// in brackets on its own line.
		if (row.memo != null && row.memo.length() > 0) {
			holder.memoLayout.setVisibility(View.VISIBLE);
			holder.memoTextView.setText(row.memo);
			memoText = "[" + row.memo + "]\n";
		} else {
			holder.memoLayout.setVisibility(View.GONE);
			memoText = "";
		}

		NumberFormatter.prepare();

		Resources res = context.getResources();

		// Recycled views still hold the previous row's lines, so both containers are cleared
		// before lines are added; without this, lines from earlier binds would pile up.
		holder.sumLayout.removeAllViews();
		holder.resultLayout.removeAllViews();

		// Item rows are read from the table on every bind, not cached in the adapter.
		final ArrayList details = ShoppingDetailTable.getInstance(context).getRows(row.id);

		// The date is shown in the default locale's long date style and also starts the summary
		// text.
		DateDiff dateDiff = new DateDiff(row.date);
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		String dateStr = df.format(dateDiff.toDate().getTime());
		holder.dateTextView.setText(dateStr);
		final String dateRet = dateStr + "\n";

		// Totals run over all items and over checked items; e.g. prices 100 and 250.5 with only
		// the second checked give sum 350.5, selectedSum 250.5 and selectedCount 1.
		int selectedCount = 0;
		double sum = 0;
		double selectedSum = 0;
		for (Object obj : details) {
			ShoppingDetailRow detailRow = (ShoppingDetailRow) obj;
			double val = NumberFormatter.parseDouble(detailRow.price);
			if (detailRow.selected) { // checked
				selectedCount++;
				selectedSum += val;
			}
			sum += val;
		}
		final String totalSumString = res.getString(R.string.shop_total_sum);
		final String sumValString = NumberFormatter.formatNumber(sum, 2);

		addResultRow(holder.sumLayout, totalSumString, sumValString);
		String sumRet = dateRet + totalSumString + ": " + sumValString + "\n";

		// The selected-total line appears only when at least one item is checked.
		if (selectedCount > 0) {
			final String selectedSumString = res.getString(R.string.shop_n_item_selected, selectedCount);
			final String selectedSumValString = NumberFormatter.formatNumber(selectedSum, 2);
			addResultRow(holder.sumLayout, selectedSumString, selectedSumValString);
			sumRet += selectedSumString + ": " + selectedSumValString + "\n";
		}

		// Each item adds a line to resultLayout and to the summary, prefixed by a check mark when
		// selected or a space otherwise.
		for (Object obj : details) {
			ShoppingDetailRow detailRow = (ShoppingDetailRow) obj;
			String valStr = NumberFormatter.formatNumber(detailRow.price, 2);
			addResultRow(holder.resultLayout, detailRow.selected, detailRow.name, valStr);
			sumRet += (detailRow.selected ? "\u221a" : " ") + " " + detailRow.name + " " + valStr + "\n";
		}
		// Summary order: memo line if any, date, total, selected total if any, then one line per
		// item.
		final String sumRetFinal = memoText + sumRet;

		// All four listeners get the same row and summary text, fixed at bind time.
		holder.touchView.setOnClickListener(new ShoppingHistoryClickListener(this, row, sumRetFinal));
		holder.touchView.setOnLongClickListener(new ShoppingHistoryLongClickListener(this, row, sumRetFinal));
		holder.resultLayout.setOnClickListener(new ShoppingHistoryResultClickListener(this, row, sumRetFinal));
		holder.resultLayout.setOnLongClickListener(new ShoppingHistoryResultLongClickListener(this, row, sumRetFinal));

		return convertView;
	}

	/**
	 * Adds a title and value line to a container; used for the total and selected-total lines.
	 */
	private final void addResultRow(LinearLayout parentLayout, String title, String value) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		((TextView) layout.findViewById(R.id.title_textview)).setText(title);
		((TextView) layout.findViewById(R.id.value_textview)).setText(value);
		parentLayout.addView(layout);
	}

	/**
	 * Adds an item line whose check mark is INVISIBLE rather than GONE when unchecked, so its
	 * space is kept either way.
	 */
	private final void addResultRow(LinearLayout parentLayout, boolean checked, String title, String value) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_shopping_history_result_item, null);
		View checkTextView = layout.findViewById(R.id.check_textview);
		checkTextView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		((TextView) layout.findViewById(R.id.title_textview)).setText(title);
		((TextView) layout.findViewById(R.id.value_textview)).setText(value);
		parentLayout.addView(layout);
	}
}
