/*
 * Feeds a currency spinner: it holds a list of NamedItem entries, moves the user's favorite
 * currencies to the front and marks them pinned, then binds a single row layout for both the
 * closed spinner and its dropdown. setItems stores the list and runs updateList, which reorders it
 * and calls notifyDataSetChanged. Until setItems is given a non-null list, the count stays 0 and
 * no rows are drawn. getView and getDropDownView both go through bindView and differ only in how
 * much they show.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.engine.CurrencyCore;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.dday.NamedItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyDropdownAdapter extends BaseAdapter {
    private final String logTag = "CurrencyDropdownAdapter";
    private Activity activity;
    private Context context;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    private ArrayList items;
    private int count;

    public CurrencyDropdownAdapter(final Context context) {
        // The context must be a MainActivity, or this cast throws ClassCastException; the
        // application context is kept for preferences and resources.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    /**
     * The list is stored by reference, not copied, so updateList reorders the caller's own list.
     */
    public final void setItems(final ArrayList items) {
        this.items = items;
        updateList();
    }

    @SuppressWarnings("unchecked")
    private void updateList() {
        Logger.info(logTag, "updateList");

        if (items == null)
            return;

        count = items.size();

        // Each favorite that is found is taken out and reinserted at index 0, so favorites end up
        // in reverse of their stored order: with favorites [USD, EUR] the list starts EUR, USD.
        // Codes not in the list are skipped, and only the first match for each code moves.
        ArrayList<String> favorites = CalcPrefs.getFavoriteCurrencies(context);
        for (String currencyCode : favorites) {
            NamedItem namedItem = null;
            for (Iterator<NamedItem> iterator = items.iterator(); iterator.hasNext(); ) {
                NamedItem item = iterator.next();
                if (item.id.equals(currencyCode)) {
                    iterator.remove();
                    item.pinned = true;
                    namedItem = item;
                    break;
                }
            }
            if (namedItem != null) {
                items.add(0, namedItem);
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
        return 0;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return bindView(position, convertView, false);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        return bindView(position, convertView, true);
    }

    /**
     * compactMode is true for the closed spinner, which shows only the code. It is false for
     * dropdown rows, which show "name - code" on the spinner background, in the favorite color
     * when pinned and white otherwise.
     */
    private View bindView(final int position, final View convertView, final boolean compactMode) {
        CurrencyDropdownViewHolder holder = null;
        if (convertView != null) {
            holder = (CurrencyDropdownViewHolder) convertView.getTag();
        }

        View view = convertView;

        // if view is null, or the holder is null(it's exceptional situation), create new object.
        if (view == null || holder == null) {
            @SuppressLint("InflateParams") ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.currency_spinner_item, null);
            holder = new CurrencyDropdownViewHolder();
            holder.root = vg;
            holder.iconView = vg.findViewById(R.id.icon_imageview);
            holder.textView = vg.findViewById(R.id.text_textview);
            view = vg;
            view.setTag(holder);
        }

        // if holder is still null, return.
        if (holder == null)
            return view;

        NamedItem item = (NamedItem) items.get(position);
        holder.iconView.setImageResource(CurrencyCore.getFlagResId(item.id));
        if (compactMode) {
            holder.textView.setText(item.id);
        } else {
            holder.root.setBackgroundResource(R.color.spinner_bg);
            holder.textView.setText(item.name + " - " + item.id);
            int resId;
            resId = item.pinned ? R.color.currency_favorite_text : R.color.white;
            holder.textView.setTextColor(context.getResources().getColor(resId));
        }

        return view;
    }
}
