/*
 * Opens the same menu as the tap listener, but on a long press of a unit row. The list dialog is
 * titled with the unit type's entry in the title array, and its choice goes to a
 * UnitItemMenuListener for this item and summary.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.libjee.ui.DialogUtils;

final class UnitItemLongClickListener implements View.OnLongClickListener {

    final UnitItem unit;
    final UnitItemListAdapter adapter;
    final String summary;

    UnitItemLongClickListener(UnitItemListAdapter adapter, UnitItem unit, String summary) {
        this.adapter = adapter;
        this.unit = unit;
        this.summary = summary;
    }

    @Override
    public final boolean onLongClick(View v) {
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_std_unit,
                        adapter.context.getResources().getStringArray(adapter.getUnitArrayResId())[unit.unitIndex]),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard)};
        DialogUtils.showListDialog(adapter.activity, adapter.context.getResources().getStringArray(R.array.unit_title_array)[adapter.unitType.ordinal()],
                items, new UnitItemMenuListener(adapter, unit, summary));
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

}
