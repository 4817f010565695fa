/*
 * Lists conversion results for each currency other than the chosen from and to currencies, with
 * favorites pinned to the top. setList copies the given items, drops the from and to codes, stores
 * the conversion inputs and rebuilds. setRates only changes the inputs and does not notify, so
 * rows show the new values after updateList(true) or another redraw. getView works out each row's
 * amount from CurrencyCore's rate for fromCode. A tap or long press on a row opens showItemMenu,
 * whose choices reach CurrencyItemMenuListener and from there the CurrencyListListener.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.CurrencyCore;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.dday.CurrencyRateItem;
import com.bellatia.libjee.ui.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyListAdapter extends BaseAdapter {
    private final String logTag = "CurrencyListAdapter";
    Activity activity;
    Context context;
    CurrencyListListener listener;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    private ArrayList items;
    private int count;
    private String fromCode, toCode;
    private double fromRate = 0.0;
    private double fromAmount = 0.0;

    /**
     * The context must be a MainActivity. items is still null here, so updateList returns at once
     * and the count stays 0 until setList is called.
     */
    public CurrencyListAdapter(final Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        updateList(false);
    }

    public final void setListener(final CurrencyListListener listener) {
        this.listener = listener;
    }

    public final void setList(final ArrayList items, final String fromCode, final String toCode, final double fromRate, final double fromAmount) {
        Logger.info(logTag, "setList, fromCode: " + fromCode + ", toCode: " + toCode + ", fromRate: " + fromRate + ", fromAmount: " + fromAmount);

        // A zero amount is replaced by 1 so rows show the value of one unit instead of all zeros;
        // setRates does the same.
        this.fromAmount = fromAmount;
        if (this.fromAmount == 0.0) {
            this.fromAmount = 1.0;
        }
        // The adapter keeps its own list and copies the caller's items into it, so the removals
        // and reordering below leave the caller's list as it was.
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        for (Iterator<CurrencyRateItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
            CurrencyRateItem item = iterator.next();
            if (item.id.equals(fromCode) || item.id.equals(toCode)) {
                iterator.remove();
            }
        }
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.fromRate = fromRate;

        updateList(false);
    }

    public final void setRates(final String fromCode, final String toCode, final double fromRate, final double fromAmount) {
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.fromRate = fromRate;
        this.fromAmount = fromAmount;
        if (this.fromAmount == 0.0) {
            this.fromAmount = 1.0;
        }
    }

    /**
     * With notifyOnly true, the favorites are not applied again and only the count is refreshed
     * before notifying. With false, each stored favorite present in the list is moved to index 0
     * and marked pinned, so the last favorite ends up first.
     */
    @SuppressWarnings("unchecked")
    public final void updateList(final boolean notifyOnly) {
        Logger.info(logTag, "updateList, notifyOnly: " + notifyOnly);
        if (items == null)
            return;

        // count follows the list size, which the favorite loop only reorders.
        this.count = this.items.size();

        if (!notifyOnly) {
            ArrayList<String> favorites = CalcPrefs.getFavoriteCurrencies(context);
            for (String currencyCode : favorites) {
                CurrencyRateItem favoriteItem = null;
                for (Iterator<CurrencyRateItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
                    CurrencyRateItem item = iterator.next();
                    if (item.id.equals(currencyCode)) {
                        iterator.remove();
                        item.pinned = true;
                        favoriteItem = item;
                        break;
                    }
                }
                if (favoriteItem != null) {
                    this.items.add(0, favoriteItem);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        CurrencyListViewHolder holder = null;
        if (convertView != null) {
            holder = (CurrencyListViewHolder) convertView.getTag();
        }

        View view = convertView;

        // if view is null, or the holder is null(it's exceptional situation), create new object.
        if (view == null || holder == null) {
            @SuppressLint("InflateParams") ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_currency_list_item, null);
            holder = new CurrencyListViewHolder();
            holder.root = vg;
            holder.iconView = vg.findViewById(R.id.icon_imageview);
            holder.codeView = vg.findViewById(R.id.code_textview);
            holder.rateView = vg.findViewById(R.id.rate_textview);
            holder.descView = vg.findViewById(R.id.desc_textview);
            holder.amountView = vg.findViewById(R.id.amount_textview);
            view = vg;
            view.setTag(holder);
        }

        // if holder is still null, return.
        if (holder == null)
            return view;

        CurrencyRateItem item = (CurrencyRateItem) items.get(position);

        // Rows alternate between two backgrounds by even and odd position.
        holder.root.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1);

        holder.iconView.setImageResource(CurrencyCore.getFlagResId(item.id));
        holder.codeView.setText(item.id);
        holder.descView.setText(item.name);
        double rate = 0;
        double unitRate = 0;
        double amount = 0;
        // unitRate is this currency's amount divided by the from currency's rate, and amount
        // scales that by fromAmount: an item amount of 150 with a rate of 1.5 and fromAmount 2
        // gives unitRate 100 and amount 200. A zero rate leaves both at 0.
        rate = CurrencyCore.getRate(fromCode);
        if (rate != 0) {
            unitRate = item.amount / rate;
            amount = fromAmount * unitRate;
        }
        // The rate text pairs one fromCode unit with unitRate at two decimals, and the amount view
        // shows amount at two decimals.
        holder.rateView.setText("(" + NumberFormatter.format("1", false) + " " + fromCode + " = " + NumberFormatter.formatNumber(String.valueOf(unitRate), 2) + " " + item.id + ")");
        holder.amountView.setText(NumberFormatter.formatNumber(String.valueOf(amount), 2));
        Logger.info(logTag, "code: " + item.id + ", rate: " + rate + ", amount: " + amount + ", f: " + NumberFormatter.formatNumber(String.valueOf(amount), 2));

        int resId;
        resId = item.pinned ? R.color.currency_favorite_text : R.color.white;
        holder.codeView.setTextColor(context.getResources().getColor(resId));
        holder.descView.setTextColor(context.getResources().getColor(resId));
        holder.amountView.setTextColor(context.getResources().getColor(resId));

        // New listeners are set on each bind because a recycled row may now show another item.
        holder.root.setOnClickListener(new CurrencyItemClickListener(this, item));
        holder.root.setOnLongClickListener(new CurrencyItemLongClickListener(this, item));

        return view;
    }

    /**
     * Sets the is_currency_list_click_xp flag to true in the default preferences, then shows a
     * list dialog titled "code - name".
     */
    static void showItemMenu(final CurrencyListAdapter owner, final CurrencyRateItem item) {
        Context context = owner.context;
        if (context != null) {
            SharedPreferences shpr = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = shpr.edit();
            editor.putBoolean("is_currency_list_click_xp", true);
            editor.commit();
        }

        // The label order must match the indices handled in CurrencyItemMenuListener; the third
        // label reads remove or add depending on whether the item is pinned.
        final CharSequence[] items = {
                owner.context.getString(R.string.set_to_from_currency),
                owner.context.getString(R.string.set_to_to_currency),
                owner.context.getString(item.pinned ? R.string.remove_from_favorite : R.string.add_to_favorite)
        };

        final String currencyName = item.id + " - " + item.name;

        DialogUtils.showListDialog(owner.activity, currencyName, items, new CurrencyItemMenuListener(owner, item));
    }

}
