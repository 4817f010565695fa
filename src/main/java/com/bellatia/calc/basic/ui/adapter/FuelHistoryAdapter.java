/*
 * Backs a fuel history list with rows read from FuelHistoryTable. For each row, getView fills a
 * card with an optional memo, an optional long-format date, chips for the calculation type and its
 * inputs, and a result recomputed from the stored strings, and builds the same content as plain
 * text. That text and the row travel in click and long-click listeners to itemClicked. Its
 * six-action menu leads to the memo dialog, the clipboard, sharing, or the registered
 * FuelHistoryListener for sending and deleting. updateList must run after the table changes,
 * because the list is reloaded only there.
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
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.calc.basic.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.dday.FuelFragment;
import com.bellatia.calc.basic.ui.dday.FuelMode;
import com.bellatia.calc.basic.ui.dday.FuelUnit;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.DateDiff;

import java.text.DateFormat;
import java.util.ArrayList;

public final class FuelHistoryAdapter extends BaseAdapter {
    private final String logTag = "FuelHistoryAdapter";

    FuelHistoryListener listener = null;
    Context context;
    Activity activity = null;

    private LayoutInflater inflater = null;
    private ArrayList items;
    private int itemCount;
    private Handler handler = new Handler();

    /**
     * Requires a MainActivity context, or the cast fails; the activity hosts dialogs and sharing,
     * while the application context serves resources and the table.
     */
    public FuelHistoryAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.activity = (MainActivity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(FuelHistoryListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        Logger.info(logTag, "updateList");

        // Reloads every row and caches the count that getCount reports until the next call.
        items = FuelHistoryTable.getInstance(this.context).getRows();
        itemCount = items.size();

        notifyDataSetChanged();
    }

    public final int getCount() {
        return itemCount;
    }

    public final Object getItem(int position) {
        return 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View v, ViewGroup parent) {
        FuelViewHolder holder = null;
        if (v != null) {
            holder = (FuelViewHolder) v.getTag();
        }

        FuelViewHolder viewHolder;
        // A recycled view without a FuelViewHolder tag is inflated afresh, the same as a missing
        // one; the holder binds the ids of the interest-history item layout.
        if (v == null || holder == null) {
            v = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            viewHolder = new FuelViewHolder();
            viewHolder.itemTouchView = v.findViewById(R.id.item_touch_view);
            viewHolder.inputsLayout = (FlowLayout) v.findViewById(R.id.inputs_layout);
            viewHolder.resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
            viewHolder.memoLayout = (LinearLayout) v.findViewById(R.id.memo_layout);
            viewHolder.memoTextView = (TextView) v.findViewById(R.id.memo_textview);
            viewHolder.dateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
            viewHolder.dateTextView = (TextView) v.findViewById(R.id.date_textview);
            v.setTag(viewHolder);
        } else {
            viewHolder = (FuelViewHolder) v.getTag();
        }

        if (viewHolder == null) {
            return v;
        }

        final FuelHistoryRow row = (FuelHistoryRow) items.get(position);

        // Accumulates the clipboard and share text alongside the views: a bracketed memo line,
        // then a date line, then the type and inputs joined by ", ", then a blank line and the
        // results.
        String text = "";
        if (row.memo != null && row.memo.length() > 0) {
            viewHolder.memoLayout.setVisibility(View.VISIBLE);
            viewHolder.memoTextView.setText(row.memo);
            text += "[" + row.memo + "]\n";
        } else {
            viewHolder.memoLayout.setVisibility(View.GONE);
        }

        // Decimal places used only for the cost figure; the other results are fixed at two.
        final int precision = NumberFormatter.getPrecision();

        Resources res = context.getResources();
        // The label is picked by enum ordinal, so the fuel_calc_type_array entries must stay in
        // the same order as FuelMode.
        final String calcTypeString = res.getString(R.string.calc_type) + ": " + res.getStringArray(R.array.fuel_calc_type_array)[row.calcType.ordinal()];
        final String distanceUnitString = FuelFragment.getDistanceUnit(row.unit);
        final String volumeUnitString = FuelFragment.getVolumeUnit(row.unit);
        final String economyUnitString = FuelFragment.getEconomyUnit(row.unit);

        // Recycled views still hold the previous row's chips; clearing both containers keeps them
        // from piling up.
        viewHolder.inputsLayout.removeAllViews();
        viewHolder.resultLayout.removeAllViews();

        // date
        if (row.date != null && row.date.length() > 0) {
            // The stored date string is parsed by DateDiff and shown in the device locale's long
            // date style; a null or empty date hides the date row instead.
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            DateDiff dateDiff = new DateDiff(row.date);
            String dateText = df.format(dateDiff.getCalendar().getTime());
            viewHolder.dateTextView.setText(dateText);
            text += dateText + "\n";

            viewHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateLayout.setVisibility(View.GONE);
        }

        // calc type title
        addInputItem(viewHolder.inputsLayout, calcTypeString);
        text += calcTypeString;

        String valueText;

        // FUEL_ECONOMY shows amount and distance, FUEL_USED shows distance, economy and price, and
        // any other mode shows amount and economy, matching the inputs each result below is
        // computed from.
        if (row.calcType == FuelMode.FUEL_ECONOMY) {
            valueText = context.getString(R.string.fuel_amount) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.amount)) + volumeUnitString;
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;

            valueText = context.getString(R.string.fuel_distance) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.distance)) + distanceUnitString;
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;
        } else if (row.calcType == FuelMode.FUEL_USED) {
            valueText = context.getString(R.string.fuel_distance) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.distance)) + distanceUnitString;
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;

            valueText = context.getString(R.string.fuel_economy) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.economy)) + economyUnitString;
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;

            int stringResId;
            // Price is labelled per liter for FUEL_KMPL and FUEL_LP100KM and per gallon for every
            // other unit; the stored price string goes straight to NumberFormatter.format.
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_LP100KM) {
                stringResId = R.string.fuel_price_per_liter;
            } else {
                stringResId = R.string.fuel_price_per_gallon;
            }
            valueText = context.getString(stringResId) + ": " + NumberFormatter.format(row.price, false);
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;
        } else {
            valueText = context.getString(R.string.fuel_amount) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.amount)) + volumeUnitString;
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;

            valueText = context.getString(R.string.fuel_economy) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.economy)) + economyUnitString;
            addInputItem(viewHolder.inputsLayout, valueText);
            text += ", " + valueText;
        }

        // Inputs are stored as strings and parsed here for the result arithmetic.
        double amount = NumberFormatter.parseDouble(row.amount);
        double distance = NumberFormatter.parseDouble(row.distance);
        double economy = NumberFormatter.parseDouble(row.economy);
        double price = NumberFormatter.parseDouble(row.price);

        if (row.calcType == FuelMode.FUEL_ECONOMY) {
            double result = 0;
            // FUEL_KMPL and FUEL_MIPG economies are distance per volume; other units are volume
            // per 100 distance. For example, amount 40 and distance 500 give 500 / 40 = 12.5, or
            // 40 * 100 / 500 = 8. A zero divisor gives Infinity or NaN rather than an exception.
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
                result = distance / amount;
            } else {
                result = amount * 100 / distance;
            }
            addResultItem(viewHolder.resultLayout, R.string.fuel_economy, NumberFormatter.formatDecimal(result, 2) + economyUnitString);

            text += "\n\n" + res.getString(R.string.fuel_economy) + ": " + NumberFormatter.formatDecimal(result, 2) + economyUnitString;
        } else if (row.calcType == FuelMode.FUEL_USED) {
            double result = 0;
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
                // Distance 500 with economy 12.5 gives 500 / 12.5 = 40; with a per-100 economy of
                // 8 it gives 500 / 100 * 8 = 40.
                result = distance / economy;
            } else {
                result = distance / 100 * economy;
            }
            addResultItem(viewHolder.resultLayout, R.string.fuel_amount, NumberFormatter.formatDecimal(result, 2) + volumeUnitString);

            text += "\n\n" + res.getString(R.string.fuel_amount) + ": " + NumberFormatter.formatDecimal(result, 2) + volumeUnitString;

            // Cost is added only for a non-zero price: price 1.5 with 40 used gives 60, formatted
            // as currency with the precision read above.
            if (price != 0) {
                double cost = price * result;
                addResultItem(viewHolder.resultLayout, R.string.fuel_cost, NumberFormatter.formatCurrency(cost, precision));

                text += ", " + res.getString(R.string.fuel_cost) + ": " + NumberFormatter.formatCurrency(cost, precision);
            }
        } else {
            double result = 0;
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
                // Any remaining mode computes distance: amount 40 at economy 12.5 gives 40 * 12.5
                // = 500, or at a per-100 economy of 8 gives 40 * 100 / 8 = 500.
                result = amount * economy;
            } else {
                result = amount * 100 / economy;
            }
            addResultItem(viewHolder.resultLayout, R.string.fuel_distance, NumberFormatter.formatDecimal(result, 2) + distanceUnitString);

            text += "\n\n" + res.getString(R.string.fuel_distance) + ": " + NumberFormatter.formatDecimal(result, 2) + distanceUnitString;
        }

        // Final copy, so the listeners created below capture the finished text.
        final String textForClipboard = text;

        // The touch view, inputs and results each get click and long-click listeners bound to this
        // row and text; the fresh instances replace those left from the view's previous row.
        viewHolder.itemTouchView.setOnClickListener(new FuelItemClickListener(this, row, textForClipboard));
        viewHolder.itemTouchView.setOnLongClickListener(new FuelItemLongClickListener(this, row, textForClipboard));
        viewHolder.inputsLayout.setOnClickListener(new FuelInputsClickListener(this, row, textForClipboard));
        viewHolder.inputsLayout.setOnLongClickListener(new FuelInputsLongClickListener(this, row, textForClipboard));
        viewHolder.resultLayout.setOnClickListener(new FuelResultClickListener(this, row, textForClipboard));
        viewHolder.resultLayout.setOnLongClickListener(new FuelResultLongClickListener(this, row, textForClipboard));

        return v;
    }

    /**
     * Inflates one chip without a parent and appends it to the flow layout; it is called once per
     * label, so the chip count follows the mode.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);

        TextView textView = (TextView) container.findViewById(R.id.text_textview);
        textView.setText(text);

        layout.addView(container);
    }

    /**
     * Appends one title and value pair to the result column; the title comes from a string
     * resource and the value arrives already formatted with its unit.
     */
    private void addResultItem(LinearLayout layout, int titleRes, String valueText) {
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);

        TextView titleTextView = (TextView) container.findViewById(R.id.title_textview);
        TextView valueTextView = (TextView) container.findViewById(R.id.value_textview);
        titleTextView.setText(titleRes);
        valueTextView.setText(valueText);

        layout.addView(container);
    }

    /**
     * Opens the action list titled with the calculation_record string; FuelRowMenuListener gets
     * the row and summary text and acts on the chosen index, whose meaning is fixed by this
     * array's order.
     */
    void itemClicked(FuelHistoryRow row, String text) {
        CharSequence[] menuItems = {
                context.getString(R.string.menu_set_memo),
                context.getString(R.string.menu_send_to_calc),
                context.getString(R.string.menu_copy_to_clipboard),
                context.getString(R.string.menu_send),
                context.getString(R.string.menu_delete_selected),
                context.getString(R.string.menu_delete_all_calc_history)
        };

        DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), menuItems, new FuelRowMenuListener(this, row, text));
    }

    void setMemo(FuelHistoryRow row) {
        Logger.info(logTag, "popupSetMemo");

        // Prefills the current memo; the edit is saved through FuelRowMemoListener.
        DialogUtils.showTextInputDialog(activity, context.getString(R.string.menu_set_memo), row.memo, null, 50,
                context.getString(android.R.string.ok), context.getString(android.R.string.cancel),
                new FuelRowMemoListener(this, row));
    }

    /**
     * Passes only the row id, and does nothing while no listener is registered.
     */
    void sendToCalc(FuelHistoryRow row) {
        Logger.info(logTag, "sendToCalc");

        if (listener != null) {
            listener.onSendToCalc(row.id);
        }
    }

    /**
     * Copies the prebuilt summary text and confirms with a short toast.
     */
    void copyToClipboard(String text) {
        AppUtils.copyToClipboard(text);
        Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the summary text to DialogUtils.shareText from the activity, with the menu_send label
     * as title.
     */
    void send(String text) {
        DialogUtils.shareText(activity, context.getString(R.string.menu_send), text);
    }

    /**
     * Both delete paths only notify the listener; the list stays unchanged until updateList runs.
     */
    void deleteSelected(int id) {
        if (listener != null) {
            listener.onDelete(id);
        }
    }

    void deleteAll() {
        if (listener != null) {
            listener.onDeleteAll();
        }
    }
}
