/*
 * Backs a list of saved tip calculations read from TipHistoryTable. updateList loads every row
 * into memory and caches its size, and getView then binds one row at a time, reusing an inflated
 * row through the TipHistoryItemHolder stored in its tag. For each row it shows the memo and date
 * when present and lists the inputs as chips. It also recomputes the tip basis, tip, totals and
 * per-person shares from the stored strings and builds a plain-text summary of the same figures.
 * Six click and long-click handlers on each row carry that row and summary into the shared record
 * menu, which reports back through listener.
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
import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateDiff;

import java.text.DateFormat;
import java.util.ArrayList;

public final class TipHistoryAdapter extends BaseAdapter {
    private final String tag = "TipHistoryAdapter";

    /**
     * Set by casting the constructor's context to MainActivity, so any other context type fails
     * with ClassCastException; the menu handlers use it as the owner of their dialogs.
     */
    Activity activity;
    /**
     * Application context taken from the constructor's context, used for strings, resources and
     * TipHistoryTable access.
     */
    Context context;
    private LayoutInflater inflater = null;

    /**
     * Raw list of TipHistoryTable.TipHistoryRow objects, replaced as a whole by updateList;
     * getView casts each entry back to that type.
     */
    private ArrayList items;
    /**
     * Cached size of items that getCount returns, so table changes stay invisible until updateList
     * runs again.
     */
    private int count;

    /**
     * Package-visible so that TipHistoryMenuListener can call it; it may be null, and every caller
     * here checks before use.
     */
    TipHistoryListener listener;

    private Handler handler = new Handler();

    /**
     * Fills the list at once through updateList, so the table is read during construction.
     */
    public TipHistoryAdapter(Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public void setListener(TipHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads every row and tells the list view to rebind; TipHistoryMemoListener calls this after
     * it saves a memo.
     */
    public void updateList() {
        Logger.info(tag, "updateList");
        items = TipHistoryTable.getInstance(this.context).getRows();
        count = items.size();
        notifyDataSetChanged();
    }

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
        // Ids are list positions, not table ids, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TipHistoryItemHolder itemHolder = null;

        // A recycled view is reused only if its tag holds a TipHistoryItemHolder; otherwise a new
        // row is inflated and tagged below.
        if (convertView != null)
            itemHolder = (TipHistoryItemHolder) convertView.getTag();

        if (convertView == null || itemHolder == null) {
            view = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_item, null);
            itemHolder = new TipHistoryItemHolder();
            itemHolder.touchView = view.findViewById(R.id.item_touch_view);
            itemHolder.inputsLayout = (FlowLayout) view.findViewById(R.id.inputs_layout);
            itemHolder.resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
            itemHolder.memoLayout = (LinearLayout) view.findViewById(R.id.memo_layout);
            itemHolder.memoTextView = (TextView) view.findViewById(R.id.memo_textview);
            itemHolder.dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
            itemHolder.dateTextView = (TextView) view.findViewById(R.id.date_textview);
            view.setTag(itemHolder);
        } else {
            view = convertView;
            itemHolder = (TipHistoryItemHolder) convertView.getTag();
        }

        if (itemHolder == null)
            return view;
        // position must be below count, and updateList keeps count in step with items.
        final TipHistoryTable.TipHistoryRow row = (TipHistoryTable.TipHistoryRow) items.get(position);
        String summary = "";

        // A null or empty memo hides the memo area; a present memo also opens the summary as
        // "[memo]" on its own line.
        if (row.memo != null && row.memo.length() > 0) {
            itemHolder.memoLayout.setVisibility(View.VISIBLE);
            itemHolder.memoTextView.setText(row.memo);
            summary += "[" + row.memo + "]\n";
        } else {
            itemHolder.memoLayout.setVisibility(View.GONE);
        }

        final int precision = NumberFormatter.getPrecision();
        final Resources res = this.context.getResources();
        final String billAmountString = this.context.getString(R.string.tip_bill_amount) + ": "
                + NumberFormatter.format(row.billAmount, false);
        final String tipRateString = this.context.getString(R.string.tip_tip_percent) + ": "
                + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.tipPercent)) + "%";
        final String numPeopleString = this.context.getString(R.string.tip_num_people) + ": "
                + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.numPeople));
        final String salesTaxAmountString = this.context.getString(R.string.tip_sales_tax) + ": "
                + NumberFormatter.format(row.salesTax, false);
        // A recycled row still holds the previous row's chips and results, so both containers are
        // emptied before new ones are added.
        itemHolder.inputsLayout.removeAllViews();
        itemHolder.resultLayout.removeAllViews();

        // date time
        if (row.date != null && row.date.length() > 0) {
            DateDiff dd = new DateDiff(row.date);
            String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(dd.getCalendar().getTime());
            itemHolder.dateTextView.setText(dateString);
            summary += dateString + "\n";

            itemHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.dateLayout.setVisibility(View.GONE);
        }

        addInputItem(itemHolder.inputsLayout, billAmountString);
        addInputItem(itemHolder.inputsLayout, tipRateString);
        addInputItem(itemHolder.inputsLayout, numPeopleString);

        final double billAmount = NumberFormatter.parseDouble(row.billAmount);
        // The stored percent becomes a fraction, so "15" gives 0.15.
        final double tipRate = NumberFormatter.parseDouble(row.tipPercent) / 100;
        final double numPeople = NumberFormatter.parseDouble(row.numPeople);
        final double salesTaxAmount = NumberFormatter.parseDouble(row.salesTax);

        summary += billAmountString + ", " + tipRateString + ", " + numPeopleString;

        // Sales tax is listed only when it is nonzero, but the basis below subtracts it only when
        // it is positive.
        if (salesTaxAmount != 0) {
            addInputItem(itemHolder.inputsLayout, salesTaxAmountString);
            summary += ", " + salesTaxAmountString;
        }

        // For a bill of 110, tax of 10, a 15% tip and 2 people, the basis is 100 and the tip is
        // 15. The total is then 125, with 55 of bill, 7.5 of tip and 62.5 in all per person.
        final double tipBasisAmount = salesTaxAmount > 0 ? (billAmount - salesTaxAmount) : billAmount;
        final double tipAmount = tipRate * tipBasisAmount;
        // When numPeople parses to 0, these double divisions give Infinity or NaN instead of
        // throwing.
        final double billAmountPerPerson = billAmount / numPeople;
        final double tipAmountPerPerson = tipAmount / numPeople;
        final double totalAmountToPay = billAmount + tipAmount;
        final double totalAmountPerPerson = billAmountPerPerson + tipAmountPerPerson;

        final String tipBasisString = res.getString(R.string.tip_tip_basis);
        // Each result uses the shared precision, and the same formatted value goes into both the
        // result line and the summary.
        addResultItem(itemHolder.resultLayout, tipBasisString, NumberFormatter.formatDecimal(tipBasisAmount, precision));
        summary += "\n\n" + tipBasisString + ": " + NumberFormatter.formatDecimal(tipBasisAmount, precision) + '\n';

        final String tipAmountString = res.getString(R.string.tip_tip_amount);
        addResultItem(itemHolder.resultLayout, tipAmountString, NumberFormatter.formatDecimal(tipAmount, precision));
        summary += tipAmountString + ": " + NumberFormatter.formatDecimal(tipAmount, precision) + '\n';

        final String totalAmountToPayString = res.getString(R.string.tip_total_to_pay);
        addResultItem(itemHolder.resultLayout, totalAmountToPayString, NumberFormatter.formatDecimal(totalAmountToPay, precision));
        summary += totalAmountToPayString +": " + NumberFormatter.formatDecimal(totalAmountToPay, precision) + '\n';

        final String billAmountPerPersonString = res.getString(R.string.tip_bill_per_person);
        addResultItem(itemHolder.resultLayout, billAmountPerPersonString, NumberFormatter.formatDecimal(billAmountPerPerson, precision));
        summary += billAmountPerPersonString + ": " + NumberFormatter.formatDecimal(billAmountPerPerson, precision) + '\n';

        final String tipAmountPerPersonString = res.getString(R.string.tip_tip_per_person);
        addResultItem(itemHolder.resultLayout, tipAmountPerPersonString, NumberFormatter.formatDecimal(tipAmountPerPerson, precision));
        summary += tipAmountPerPersonString + ": " + NumberFormatter.formatDecimal(tipAmountPerPerson, precision) + '\n';

        final String totalAmountPerPersonString = res.getString(R.string.tip_total_per_person);
        addResultItem(itemHolder.resultLayout, totalAmountPerPersonString, NumberFormatter.formatDecimal(totalAmountPerPerson, precision));
        summary += totalAmountPerPersonString + ": " + NumberFormatter.formatDecimal(totalAmountPerPerson, precision) + '\n';

        final String finalSummary = summary;
        // Handlers are replaced on every bind, so a recycled row never acts on the row it showed
        // before.
        itemHolder.touchView.setOnClickListener(new TipHistoryItemClickListener(this, row, finalSummary));
        itemHolder.touchView.setOnLongClickListener(new TipHistoryItemLongClickListener(this, row, finalSummary));
        itemHolder.inputsLayout.setOnClickListener(new TipHistoryInputsClickListener(this, row, finalSummary));
        itemHolder.inputsLayout.setOnLongClickListener(new TipHistoryInputsLongClickListener(this, row, finalSummary));
        itemHolder.resultLayout.setOnClickListener(new TipHistoryResultClickListener(this, row, finalSummary));
        itemHolder.resultLayout.setOnLongClickListener(new TipHistoryResultLongClickListener(this, row, finalSummary));

        return view;
    }

    /**
     * Inflates one text chip and appends it to the inputs layout.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup vg = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) vg.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(vg);
    }

    /**
     * Inflates one title and value line and appends it to the results column.
     */
    private void addResultItem(LinearLayout layout, String title, String value) {
        ViewGroup vg = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) vg.findViewById(R.id.title_textview);
        TextView valueTextView = (TextView) vg.findViewById(R.id.value_textview);
        titleTextView.setText(title);
        valueTextView.setText(value);
        layout.addView(vg);
    }

}
