/*
 * Backs a history list with rows read from CalcHistoryTable and shows each as the formatted
 * expression, its result and an optional grey memo. Taps and long presses on a row or its text go
 * through listener objects back to itemClicked, which opens an action menu. Sending and deleting
 * are passed on to the registered CalcHistoryListener, while copying is done here. The list
 * changes only when updateList reloads the table, so callers must invoke it after changing the
 * stored history.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.calc.basic.engine.Calculator;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;

import java.util.ArrayList;

public final class CalcHistoryAdapter extends BaseAdapter {
    private final String logTag = "CalcHistoryAdapter";

    CalcHistoryListener listener = null;
    Context context;
    Activity activity = null;

    private LayoutInflater inflater = null;
    private ArrayList items;
    private int itemCount;
    private Handler handler = new Handler();

    /**
     * The passed context must be a MainActivity, or the cast throws ClassCastException; the
     * activity is kept for dialogs, while the application context serves the table and string
     * lookups.
     */
    public CalcHistoryAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.activity = (MainActivity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(CalcHistoryListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        Logger.info(logTag, "updateList");

        // Replaces the whole list with a fresh table read and caches its size, so getCount stays
        // in step with items until the next reload.
        items = CalcHistoryTable.getInstance(this.context).getRows();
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

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        HistoryRowViewHolder holder = null;
        if (v != null) {
            holder = (HistoryRowViewHolder) v.getTag();
        }

        HistoryRowViewHolder viewHolder;
        // A recycled view without a HistoryRowViewHolder tag is handled like a missing view and inflated
        // again.
        if (v == null || holder == null) {
            v = (ViewGroup) inflater.inflate(R.layout.layout_calc_history_item, null);
            viewHolder = new HistoryRowViewHolder();
            viewHolder.root = v.findViewById(R.id.item_touch_view);
            viewHolder.titleView = (TextView) v.findViewById(R.id.formula_edittext);
            v.setTag(viewHolder);
        } else {
            viewHolder = (HistoryRowViewHolder) v.getTag();
        }

        if (viewHolder == null) {
            return v;
        }

        CalcHistoryRow row = (CalcHistoryRow) items.get(position);

        String expression = Calculator.formatExpression(row.expression, true);
        // With expression text E and result text R this yields the markup "E<br>=R"; a memo line
        // is appended only when the memo is non-empty.
        String html = String.format("%s<br>=%s", expression, NumberFormatter.format(row.result, true));
        if (row.memo != null && row.memo.length() > 0) {
            // Only the memo is HTML-escaped, so markup characters typed into a memo show literally
            // instead of changing the rendering.
            html += String.format("<br><font color=#aaaaaa>(%s)</font>", TextUtils.htmlEncode(row.memo));
        }

        viewHolder.titleView.setText(Html.fromHtml(html));
        // New listeners are bound on every call because a recycled view may have shown a different
        // row; each one carries the current expression and row.
        viewHolder.root.setOnClickListener(new CalcHistoryClickListener(this, expression, row));
        viewHolder.root.setOnLongClickListener(new CalcHistoryLongClickListener(this, expression, row));
        viewHolder.titleView.setOnClickListener(new CalcHistoryTextClickListener(this, expression, row));
        viewHolder.titleView.setOnLongClickListener(new CalcHistoryTextLongClickListener(this, expression, row));

        return v;
    }

    /**
     * Opens a list dialog titled with the formatted expression and offering, in this order, send
     * to calculator, copy, delete this entry and delete all; CalcHistoryMenuListener handles the
     * choice for this row.
     */
    void itemClicked(String expression, CalcHistoryRow row) {
        CharSequence[] menuItems = {
                context.getString(R.string.menu_send_to_calc),
                context.getString(R.string.menu_copy_to_clipboard),
                context.getString(R.string.menu_delete_selected),
                context.getString(R.string.menu_delete_all_calc_history)
        };

        DialogUtils.showListDialog(activity, expression, menuItems, new CalcHistoryMenuListener(this, row));
    }

    /**
     * Hands over the raw stored expression rather than its display form, together with the memo;
     * does nothing while no listener is set.
     */
    void sendToCalc(CalcHistoryRow row) {
        Logger.info(logTag, "sendToCalc");

        if (listener != null) {
            listener.onSendToCalc(row.expression, row.memo);
        }
    }

    /**
     * Plain-text counterpart of the displayed markup: expression, newline, "=" and result, plus
     * the memo in parentheses when present, followed by a confirmation toast.
     */
    void copyToClipboard(CalcHistoryRow row) {
        String text = String.format("%s\n=%s", Calculator.formatExpression(row.expression, true),
                NumberFormatter.format(row.result, true));
        if (row.memo != null && row.memo.length() > 0) {
            text += String.format("\n(%s)", row.memo);
        }
        AppUtils.copyToClipboard(text);
        Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only notifies the listener; the adapter neither removes the row nor reloads, so the list
     * refreshes only once updateList is called.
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
