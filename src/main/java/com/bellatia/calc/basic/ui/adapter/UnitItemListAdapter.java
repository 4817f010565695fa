/*
 * Binds a list of UnitItem rows for one unit type to list item views. setUnits swaps in the list
 * and type, updateList refreshes the cached count and notifies the list, and getView fills each
 * row with the formatted value and the unit label split into a name and a description. Each bound
 * row gets fresh click and long-click listeners that share the row's item and a value-plus-label
 * summary. Those listeners read back the adapter's context, activity, unit type, label array and
 * formatValue.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.engine.NumberFormatter;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.view.UnitType;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class UnitItemListAdapter extends BaseAdapter {

    private final String logTag = "UnitItemListAdapter";
    /**
     * Raw list of UnitItem, stored as passed by setUnits and null until then.
     */
    ArrayList units;
    UnitType unitType;
    private int count;
    Context context;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    Activity activity;
    private int selectedPosition = 0;
    UnitSelectionListener listener;

    public UnitItemListAdapter(Context context) {
        super();

        // The cast requires the context to be a MainActivity; any other context throws
        // ClassCastException. Resources are read through the application context.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // units is still null here, so this returns early and the count stays 0 until setUnits is
        // called.
        updateList();
    }

    public final void setListener(UnitSelectionListener listener) {
        this.listener = listener;
    }

    public final void setUnits(UnitType unitType, ArrayList units) {
        this.units = units;
        this.unitType = unitType;
        updateList();
    }

    /**
     * Does not notify the list, so the new highlight shows only once rows are rebound, such as
     * after updateList.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void updateList() {
        // Without a list there is nothing to count, so the previous count and views are left as
        // they are.
        if (units == null) {
            return;
        }

        // The size is cached, so later edits to the caller's list reach getCount only after
        // another updateList.
        count = units.size();
        Logger.info(logTag, "updateList: " + unitType + ", " + count);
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
        UnitViewHolder taggedHolder = null;
        if (convertView != null) {
            taggedHolder = (UnitViewHolder) convertView.getTag();
        }

        UnitViewHolder holder;
        // A recycled view is reused only when its tag holds a UnitViewHolder; otherwise a new row
        // is inflated and tagged with a fresh holder.
        if (convertView == null || taggedHolder == null) {
            convertView = (ViewGroup) this.inflater.inflate(R.layout.view_unit_list_item, null);

            holder = new UnitViewHolder();
            holder.rootView = convertView;
            holder.valueView = (TextView) convertView.findViewById(R.id.value_textview);
            holder.unitView = (TextView) convertView.findViewById(R.id.unit_textview);
            holder.unitDescView = (TextView) convertView.findViewById(R.id.unit_desc_textview);
            convertView.setTag(holder);
        } else {
            holder = (UnitViewHolder) convertView.getTag();
        }
        if (holder == null) {
            return convertView;
        }

        final UnitItem item = (UnitItem) units.get(position);

        int resId = position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1;
        // Set on every bind so a recycled view never keeps the background of its previous
        // position.
        convertView.setBackgroundResource(resId);


        // Colors are set in both branches because a recycled view may still carry the highlight
        // from another row.
        if (selectedPosition == position) {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            holder.unitView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            holder.unitDescView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
        } else {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.white));
            holder.unitView.setTextColor(context.getResources().getColor(R.color.white));
            holder.unitDescView.setTextColor(context.getResources().getColor(R.color.white));
        }

        String valueStr;
        valueStr = formatValue(item);
        holder.valueView.setText(valueStr);

        int unitArrayId = getUnitArrayResId();
        String[] unitStrs = context.getResources().getStringArray(unitArrayId);
        String unitStr = unitStrs[item.unitIndex];
        String unitName;
        String unitDesc;
        // The label is split at '(' into a name and a description; for example "Inch (in)" gives
        // the name "Inch" and the description "(in)". A label with no '(' keeps its whole text as
        // the name and hides the description view.
        String[] parts = unitStr.split("\\(");
        if (parts.length == 1) {
            unitName = parts[0];
            unitDesc = "";
        } else {
            unitName = parts[0].trim();
            unitDesc = String.format("(%s)", parts[1].replace(")", ""));
        }
        holder.unitView.setText(unitName);
        if (unitDesc.length() > 0) {
            holder.unitDescView.setVisibility(View.VISIBLE);
            holder.unitDescView.setText(unitDesc);
        } else {
            holder.unitDescView.setVisibility(View.GONE);
        }

        // The summary keeps the full label, description included, so it reads like "2 Inch (in)".
        final String summaryStr = valueStr + " " + unitStr;

        // New listeners are attached on each bind so a recycled row always acts on the item at its
        // current position.
        holder.rootView.setOnClickListener(new UnitItemClickListener(this, item, summaryStr));
        holder.rootView.setOnLongClickListener(new UnitItemLongClickListener(this, item, summaryStr));

        return convertView;
    }

    /**
     * Formats a value for the row and for clipboard text: NaN stays "NaN", infinities become the
     * infinity sign, the angle unit at index 3 is split into degrees, minutes and seconds, and
     * other values go through BigDecimal to NumberFormatter.
     */
    final String formatValue(UnitItem item) {
        String valueStr;
        if (Double.isNaN(item.value)) {
            valueStr = "NaN";

        } else {
            // Worked example: 12.5 gives 45000 seconds, 12 whole degrees, 1800 seconds left, then
            // 30 minutes and 0 seconds, printed as 12˚ 30' followed by the formatted seconds.
            if (unitType == UnitType.ANGLE && item.unitIndex == 3) {
                double seconds = item.value * 3600;
                int degrees = (int) (seconds / 3600);
                seconds -= degrees * 3600.0;
                int minutes = (int) (seconds / 60);
                seconds -= minutes * 60.0;
                valueStr = String.format("%d˚ %d' %s\"", degrees, minutes, NumberFormatter.formatNumber(seconds));

            } else {
                // The string checks catch "Infinity", "-Infinity" and "NaN" before new BigDecimal,
                // which throws NumberFormatException on such strings.
                String valueStr0 = String.valueOf(item.value);
                if (valueStr0.equals("Infinity")) {
                    valueStr = "∞";
                } else if (valueStr0.equals("-Infinity")) {
                    valueStr = "-∞";
                } else if (valueStr0.equals("NaN")) {
                    valueStr = "NaN";
                } else {
                    // Building the BigDecimal from the double's string form keeps the digits
                    // Double.toString prints, such as 0.1, instead of the exact binary value.
                    valueStr = NumberFormatter.formatNumber(new BigDecimal(valueStr0));
                }
            }
        }
        return valueStr;
    }

    /**
     * Maps the current unit type to its label array resource, which each row's unitIndex indexes.
     * A type with no branch, or a null type, yields 0.
     */
    final int getUnitArrayResId() {
        int resId = 0;
        if (unitType == UnitType.LENGTH) {
            resId = R.array.unit_length_array;
        } else if (unitType == UnitType.AREA) {
            resId = R.array.unit_area_array;
        } else if (unitType == UnitType.WEIGHT) {
            resId = R.array.unit_weight_array;
        } else if (unitType == UnitType.VOLUME) {
            resId = R.array.unit_volume_array;
        } else if (unitType == UnitType.TEMP) {
            resId = R.array.unit_temp_array;
        } else if (unitType == UnitType.TIME) {
            resId = R.array.unit_time_array;
        } else if (unitType == UnitType.SPEED) {
            resId = R.array.unit_speed_array;
        } else if (unitType == UnitType.PRESSURE) {
            resId = R.array.unit_pressure_array;
        } else if (unitType == UnitType.FORCE) {
            resId = R.array.unit_force_array;
        } else if (unitType == UnitType.WORK) {
            resId = R.array.unit_work_array;
        } else if (unitType == UnitType.POWER) {
            resId = R.array.unit_power_array;
        } else if (unitType == UnitType.ANGLE) {
            resId = R.array.unit_angle_array;
        } else if (unitType == UnitType.DATA) {
            resId = R.array.unit_data_array;
        } else if (unitType == UnitType.FUEL) {
            resId = R.array.unit_fuel_array;
        }
        return resId;
    }

}
