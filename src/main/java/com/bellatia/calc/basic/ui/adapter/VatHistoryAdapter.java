/*
 * Shows saved VAT calculations as list rows. updateList reloads every row from VatHistoryTable and
 * notifies the list, and getView fills a row with an optional memo and date, then one chip per
 * figure in a flow layout. The summary text built for the row goes to six listeners covering the
 * whole row, the chip area and the result area. Each of them opens the record menu handled by
 * VatHistoryMenuListener. In the EU region the amounts are recomputed from gross and VAT, and unit
 * and rounding chips are added.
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
import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.dday.RoundingType;
import com.bellatia.calc.basic.ui.dday.UnitOption;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateDiff;
import com.bellatia.libjee.utils.LocaleUtil;

import java.text.DateFormat;
import java.util.ArrayList;

public final class VatHistoryAdapter extends BaseAdapter {

    private final String logTag = "VatHistoryAdapter";
    private ArrayList rows;
    private int count;
    Context context;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    Activity activity;
    VatHistoryActionListener listener;

    public VatHistoryAdapter(Context context) {
        super();
        // context must be a MainActivity; the cast throws ClassCastException for any other
        // context.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The constructor already loads all rows, so the table is read on construction.
        updateList();
    }

    public final void setListener(VatHistoryActionListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        Logger.info(logTag, "updateList");
        // Each call replaces the row list with a fresh read of the whole table, so edits show only
        // after updateList.
        rows = VatHistoryTable.getInstance(context).getRows();
        count = rows.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryRowViewHolder taggedHolder = null;
        if (convertView != null) {
            taggedHolder = (HistoryRowViewHolder) convertView.getTag();
        }

        HistoryRowViewHolder holder;

        // A recycled view is reused only if its tag holds a HistoryRowViewHolder. Otherwise the
        // row is inflated and tagged.
        if (convertView == null || taggedHolder == null) {
            convertView = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new HistoryRowViewHolder();
            holder.root = convertView.findViewById(R.id.item_touch_view);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.middleLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.valueView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        } else {
            holder = (HistoryRowViewHolder) convertView.getTag();
        }
        if (holder == null) {
            return convertView;
        }

        final VatHistoryTable.VatHistoryRow row = (VatHistoryTable.VatHistoryRow) rows.get(position);

        String memoStr = "";
        if (row.memo != null && row.memo.length() > 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(row.memo);
            // The memo leads the summary in brackets on its own line.
            memoStr += "[" + row.memo + "]\n";
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }

        NumberFormatter.prepare();

        Resources res = context.getResources();
        // The stored rate text is parsed and reformatted, so the chip shows the rate in the
        // formatter's number style.
        String vatRate = NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.rate));

        String vatRateStr = context.getString(R.string.vat_rate) + ": " + vatRate + "%";
        String grossAmountStr = context.getString(R.string.vat_gross_amount) + ": ";
        String netAmountStr = context.getString(R.string.vat_net_amount) + ": ";
        String vatAmountStr = context.getString(R.string.vat_vat_amount) + ": ";

        // Chips are removed first because a recycled row still holds those of the row it showed
        // before; the result layout is only cleared here.
        holder.flowLayout.removeAllViews();
        holder.bottomLayout.removeAllViews();

        if (row.date != null && row.date.length() > 0) {
            // The stored date text is parsed by DateDiff and shown in the default locale's long
            // date style; an empty or null date hides the date line.
            DateDiff dateDiff = new DateDiff(row.date);
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            String dateStr = df.format(dateDiff.getCalendar().getTime());
            holder.valueView.setText(dateStr);
            memoStr += dateStr + "\n";
            holder.middleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.middleLayout.setVisibility(View.GONE);
        }

        addInputItem(holder.flowLayout, vatRateStr);
        if (LocaleUtil.isEuRegion()) {
            long grossAmount, netAmount, vatAmount;
            // EU path: gross and VAT are rounded to whole units and net is derived as gross minus
            // VAT, so the stored net is not shown.
            grossAmount = Math.round(NumberFormatter.parseDouble(row.gross));
            vatAmount = Math.round(NumberFormatter.parseDouble(row.vat));

            // For UNIT_B the VAT is brought to a multiple of ten. FLOOR drops the last digit (1239
            // gives 1230), and any other rounding adds 5 first (1235 gives 1240, 1234 gives 1230).
            // With gross 10000 and VAT 1235 the net shown is 8760.
            if (row.unit == UnitOption.UNIT_B) {
                if (row.rounding == RoundingType.FLOOR) {
                    vatAmount = (vatAmount / 10) * 10;
                } else {
                    vatAmount = (vatAmount + 5) / 10 * 10;
                }
            }

            netAmount = grossAmount - vatAmount;
            grossAmountStr += NumberFormatter.formatNumber(grossAmount);
            netAmountStr += NumberFormatter.formatNumber(netAmount);
            vatAmountStr += NumberFormatter.formatNumber(vatAmount);
        } else {
            // Outside the EU the stored gross, net and VAT texts are formatted as saved, with no
            // recomputation.
            grossAmountStr += NumberFormatter.format(row.gross, false);
            netAmountStr += NumberFormatter.format(row.net, false);
            vatAmountStr += NumberFormatter.format(row.vat, false);
        }
        addInputItem(holder.flowLayout, grossAmountStr);
        addInputItem(holder.flowLayout, netAmountStr);
        addInputItem(holder.flowLayout, vatAmountStr);

        // Summary layout: optional memo and date lines, then rate, gross, net and VAT joined by
        // commas, as used for copying and sharing.
        String summaryStr = memoStr + vatRateStr + ", " + grossAmountStr + ", " + netAmountStr + ", " + vatAmountStr;

        if (LocaleUtil.isEuRegion()) {
            // Labels are picked by enum ordinal, so vat_unit_array and vat_round_array must list
            // entries in the enum's order.
            String unitStr = context.getString(R.string.vat_unit) + ": " + res.getStringArray(R.array.vat_unit_array)[row.unit.ordinal()];
            String roundStr = context.getString(R.string.vat_round) + ": " + res.getStringArray(R.array.vat_round_array)[row.rounding.ordinal()];
            addInputItem(holder.flowLayout, unitStr);
            addInputItem(holder.flowLayout, roundStr);

            summaryStr = summaryStr + ", " + unitStr + ", " + roundStr;
        }

        // Fresh listeners per bind keep the menu tied to the row now shown in this recycled view.
        holder.root.setOnClickListener(new VatHistoryClickListener(this, row, summaryStr));
        holder.root.setOnLongClickListener(new VatHistoryLongClickListener(this, row, summaryStr));
        holder.flowLayout.setOnClickListener(new VatInputClickListener(this, row, summaryStr));
        holder.flowLayout.setOnLongClickListener(new VatInputLongClickListener(this, row, summaryStr));
        holder.bottomLayout.setOnClickListener(new VatResultClickListener(this, row, summaryStr));
        holder.bottomLayout.setOnLongClickListener(new VatResultLongClickListener(this, row, summaryStr));

        return convertView;
    }

    /**
     * Inflates one chip holding the text and appends it to the flow layout.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup child = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) child.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(child);
    }

}
