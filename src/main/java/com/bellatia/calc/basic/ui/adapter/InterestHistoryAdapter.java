/*
 * Displays saved interest calculations from InterestHistoryTable as list items. The constructor
 * and every later updateList call load the rows and their count in one step, so getCount and
 * getView always read the same list. For each position, getView fills a recycled or new item with
 * the memo, the date, input chips and result title/value pairs. It also builds the same strings
 * into one plain-text summary. That summary, the row and this adapter go to the click and
 * long-click listeners on three areas of the item.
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
import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.calc.basic.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.dday.CalcType;
import com.bellatia.calc.basic.ui.dday.SavingsType;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateDiff;
import com.bellatia.libjee.utils.LocaleUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class InterestHistoryAdapter extends BaseAdapter {
    private final String logTag = "InterestHistoryAdapter";
    /**
     * Row count from the last updateList; getCount returns this value instead of reading rows
     * again.
     */
    private int itemCount;
    /**
     * Raw list from InterestHistoryTable.getRows(); getView casts each element to
     * InterestHistoryRow.
     */
    private ArrayList rows;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    /**
     * The same object passed to the constructor, which must be a MainActivity.
     */
    Activity activity;
    /**
     * Application context, used for the table lookup, string arrays and strings in every bind.
     */
    Context context;
    InterestHistoryCallback callback;

    /**
     * Passing a context that is not a MainActivity throws ClassCastException at the cast. The rows
     * load here, before the list first asks for a count.
     */
    public InterestHistoryAdapter(Context context) {
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    /**
     * Kept in a package-visible field; no method of this class calls it.
     */
    public final void setCallback(InterestHistoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Re-reads the whole history and refreshes the list. itemCount is cached here, so getCount
     * matches exactly the list loaded by the last call. Call this after every change to the table,
     * as InterestMemoListener does.
     */
    public final void updateList() {
        Logger.info(logTag, "updateList");
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        rows = table.getRows();
        itemCount = rows.size();
        notifyDataSetChanged();
    }

    public final int getCount() {
        return itemCount;
    }

    public final Object getItem(int position) {
        return 0;
    }

    /**
     * The id is the position, so after a delete and updateList the same row can get a different
     * id.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Fills one history item for the row at this position. The display and the summary text are
     * built from the same strings, in the same order. Any change to one should be made to the
     * other.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without an InterestHistoryViewHolder tag is not reused; a fresh item is inflated
        // instead.
        InterestHistoryViewHolder holder = (convertView != null) ? (InterestHistoryViewHolder) convertView.getTag() : null;
        if (convertView == null || holder == null) {
            // The item is inflated without a parent, so the root element's layout_* attributes are
            // not applied. ListView provides the item's layout params when the item is added.
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new InterestHistoryViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        }
        if (holder == null) {
            return convertView;
        }

        // The position is in range because getCount returns the size of this same list. Both are
        // replaced together only in updateList.
        InterestHistoryRow row = (InterestHistoryRow) rows.get(position);

        // Plain-text copies of what the item shows; they are joined into fullText for the
        // listeners.
        String summarizedInputs = "";
        String summarizedResults = "";

        // A null or empty memo hides the memo row and adds nothing to the summary. A memo "Car"
        // adds "[Car]\n" to the summary.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            summarizedInputs += "[" + row.memo + "]\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        Resources res = context.getResources();
        String savingsTypeArr[] = res.getStringArray(R.array.savings_type_array);
        // Labels are chosen by enum ordinal, so each string array must list its entries in the
        // enum's declaration order. For example, ordinal 1 picks the second entry.
        String savingsTypeStr = savingsTypeArr[row.savingsType.ordinal()];
        String interestTypeArr[] = res.getStringArray(R.array.interest_type_array);
        String interestTypeStr = interestTypeArr[row.interestType.ordinal()];
        // Installment savings uses its own calc-type labels; every other savings type uses the
        // regular array, indexed by the same CalcType ordinal.
        String calcTypeArr[] = res.getStringArray(row.savingsType == SavingsType.INSTALLMENT_SAVINGS ?
                R.array.calc_type_installment_array : R.array.calc_type_regular_array);
        String calcTypeStr = calcTypeArr[row.calcType.ordinal()];
        // The stored period is parsed and reformatted, then followed by the months label. A stored
        // "12" is shown as the formatted 12 plus a space and that label.
        String periodStr = NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.period))
                + " " + context.getString(R.string.months);
        String annualStr = context.getString(R.string.annual_int_rate) + ": "
                + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.interestRate), 2) + "%";
        double tmpTax = NumberFormatter.parseDouble(row.taxRate);
        String taxStr;
        // When the locale string contains "ko", a named tax category is shown; otherwise the raw
        // rate is shown with two decimals.
        if (LocaleUtil.getLocaleString().contains("ko")) {
            // index into tax_type_array
            int taxType =
                    tmpTax == 0.0 ? 3 :
                    tmpTax == 1.4 ? 2 :
                    tmpTax == 9.5 ? 1 : 0;
            String taxArr[] = res.getStringArray(R.array.tax_type_array);
            taxStr = taxArr[taxType];
        } else {
            taxStr = context.getString(R.string.tax_rate) + ": "
                    + NumberFormatter.formatDecimal(tmpTax, 2) + "%";
        }

        String tmpStr;

        // Recycled items still hold the previous row's chips and results; without these two calls
        // the new ones would be appended after them.
        holder.inputsLayout.removeAllViews();

        holder.resultLayout.removeAllViews();

        // The stored date is parsed by DateDiff and shown in the locale's long date style. A null
        // or empty date hides the date row and leaves it out of the summary.
        if (row.date != null && row.date.length() > 0) {
            DateFormat outDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            DateDiff dateDiff = new DateDiff(row.date);
            Calendar c = dateDiff.getCalendar();
            String outDateStr = outDateFormat.format(c.getTime());
            holder.dateTextView.setText(outDateStr);
            summarizedInputs += outDateStr + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // Six chips, always in this order, which the summary below repeats.
        addInputItem(holder.inputsLayout, savingsTypeStr);
        addInputItem(holder.inputsLayout, interestTypeStr);
        addInputItem(holder.inputsLayout, annualStr);
        addInputItem(holder.inputsLayout, calcTypeStr);
        addInputItem(holder.inputsLayout, periodStr);
        addInputItem(holder.inputsLayout, taxStr);

        summarizedInputs += savingsTypeStr + ", "
                + interestTypeStr + ", "
                + annualStr + ", "
                + calcTypeStr + ", "
                + periodStr + ", "
                + taxStr;
        // The extra chip appears only for installment savings with the DEPOSIT calc type and the
        // ignoreFirstMonth flag set.
        if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS
                && row.calcType == CalcType.DEPOSIT
                && row.ignoreFirstMonth == true) {
            summarizedInputs += ", " + context.getString(R.string.ignore_first_month_deposit);
            addInputItem(holder.inputsLayout, context.getString(R.string.ignore_first_month_deposit));
        }

        // Money amounts use NumberFormatter's current precision. The APR further down always uses
        // two decimals.
        int precision = NumberFormatter.getPrecision();
        double monthlyDeposit = NumberFormatter.parseDouble(row.depositAmount);
        double initialDeposit = NumberFormatter.parseDouble(row.initialDeposit);
        // Only installment savings adds deposit lines. DEPOSIT shows the entered monthly deposit,
        // plus the initial deposit when it is above 0. Other calc types show calculatedDeposit
        // instead.
        if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            if (row.calcType == CalcType.DEPOSIT) {
                if (initialDeposit > 0) {
                    tmpStr = NumberFormatter.formatNumber(initialDeposit, precision);
                    addResultItem(holder.resultLayout, R.string.initial_deposit, tmpStr);
                    summarizedResults += context.getString(R.string.initial_deposit) + ": "
                            + NumberFormatter.formatNumber(initialDeposit, precision) + "\n";
                }

                tmpStr = NumberFormatter.formatNumber(monthlyDeposit, precision);
                addResultItem(holder.resultLayout, R.string.monthly_deposit, tmpStr);
                summarizedResults += context.getString(R.string.monthly_deposit) + ": "
                        + NumberFormatter.formatNumber(monthlyDeposit, precision) + "\n";
            } else {
                // calculatedDeposit is passed straight to formatNumber, without the parseDouble
                // step used for the other stored amounts.
                tmpStr = NumberFormatter.formatNumber(row.calculatedDeposit, precision);
                addResultItem(holder.resultLayout, R.string.monthly_deposit, tmpStr);
                summarizedResults += context.getString(R.string.monthly_deposit) + ": "
                        + NumberFormatter.formatNumber(row.calculatedDeposit, precision) + "\n";
            }
        }

        // These five amounts and the APR are listed for every savings and calc type.
        double totalPrincipal = NumberFormatter.parseDouble(row.totalPrincipal);
        tmpStr = NumberFormatter.formatNumber(totalPrincipal, precision);
        addResultItem(holder.resultLayout, R.string.total_principal, tmpStr);
        summarizedResults += context.getString(R.string.total_principal) + ": "
                + NumberFormatter.formatNumber(totalPrincipal, precision) + "\n";

        double preTaxInterest = NumberFormatter.parseDouble(row.preTaxInterest);
        tmpStr = NumberFormatter.formatNumber(preTaxInterest, precision);
        addResultItem(holder.resultLayout, R.string.pre_tax_interest, tmpStr);
        summarizedResults += context.getString(R.string.pre_tax_interest) + ": "
                + NumberFormatter.formatNumber(preTaxInterest, precision) + "\n";

        double taxes = NumberFormatter.parseDouble(row.taxes);
        tmpStr = NumberFormatter.formatNumber(taxes, precision);
        addResultItem(holder.resultLayout, R.string.taxes, tmpStr);
        summarizedResults += context.getString(R.string.taxes) + ": "
                + NumberFormatter.formatNumber(taxes, precision) + "\n";

        double afterTaxInterest = NumberFormatter.parseDouble(row.afterTaxInterest);
        tmpStr = NumberFormatter.formatNumber(afterTaxInterest, precision);
        addResultItem(holder.resultLayout, R.string.after_tax_interest, tmpStr);
        summarizedResults += context.getString(R.string.after_tax_interest) + ": "
                + NumberFormatter.formatNumber(afterTaxInterest, precision) + "\n";

        double totalSavings = NumberFormatter.parseDouble(row.totalSavings);
        tmpStr = NumberFormatter.formatNumber(totalSavings, precision);
        addResultItem(holder.resultLayout, R.string.total_savings, tmpStr);
        summarizedResults += context.getString(R.string.total_savings) + ": "
                + NumberFormatter.formatNumber(totalSavings, precision) + "\n";

        double apr = NumberFormatter.parseDouble(row.apr);
        tmpStr = NumberFormatter.formatDecimal(apr, 2) + "%";
        addResultItem(holder.resultLayout, R.string.apr, tmpStr);
        // The last result line has no trailing newline, so fullText ends directly after the APR.
        summarizedResults += context.getString(R.string.apr) + ": "
                + NumberFormatter.formatDecimal(apr, 2) + "%";

        // Inputs, one blank line, then results. For example, "a, b" and "x: 1" give "a, b\n\nx:
        // 1".
        String fullText = summarizedInputs + "\n\n" + summarizedResults;

        // New listeners are created on every bind, so a recycled view always holds the current row
        // and text. Each listener receives this adapter, the row and fullText.
        holder.touchView.setOnClickListener(new InterestTouchClickListener(this, row, fullText));
        holder.touchView.setOnLongClickListener(new InterestTouchLongClickListener(this, row, fullText));

        holder.inputsLayout.setOnClickListener(new InterestInputsClickListener(this, row, fullText));
        holder.inputsLayout.setOnLongClickListener(new InterestInputsLongClickListener(this, row, fullText));

        holder.resultLayout.setOnClickListener(new InterestResultsClickListener(this, row, fullText));
        holder.resultLayout.setOnLongClickListener(new InterestResultsLongClickListener(this, row, fullText));

        return convertView;
    }

    /**
     * Inflates one chip per string and appends it. The FlowLayout decides where each chip wraps.
     */
    private void addInputItem(FlowLayout flowLayout, String textStr) {
        ViewGroup itemLayout;
        TextView textViewItem;

        itemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        textViewItem = (TextView) itemLayout.findViewById(R.id.text_textview);
        textViewItem.setText(textStr);
        flowLayout.addView(itemLayout);
    }

    /**
     * Inflates one title/value pair and appends it below the previous ones. The title comes from a
     * string resource and the value is already formatted.
     */
    private void addResultItem(LinearLayout flowLayout, int titleStrId, String valueStr) {
        ViewGroup itemLayout;
        TextView textViewItem;

        itemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        textViewItem = (TextView) itemLayout.findViewById(R.id.title_textview);
        textViewItem.setText(titleStrId);
        textViewItem = (TextView) itemLayout.findViewById(R.id.value_textview);
        textViewItem.setText(valueStr);
        flowLayout.addView(itemLayout);
    }
}
