/*
 * On a tap of a unit row, opens a three-item list dialog titled with the current unit type's entry
 * in the title array, and hands the choice to a UnitItemMenuListener built from the same adapter,
 * item and summary.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.R;
import com.bellatia.libjee.ui.DialogUtils;

final class UnitItemClickListener implements View.OnClickListener {

    final UnitItem unit;
    final UnitItemListAdapter adapter;
    final String summary;

    UnitItemClickListener(UnitItemListAdapter adapter, UnitItem unit, String summary) {
        this.adapter = adapter;
        this.unit = unit;
        this.summary = summary;
    }

    @Override
    public final void onClick(View v) {
        // Item order must match the cases in UnitItemMenuListener: 0 reports this unit, 1 copies
        // this row, 2 copies all rows.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_std_unit,
                        adapter.context.getResources().getStringArray(adapter.getUnitArrayResId())[unit.unitIndex]),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard)};
        DialogUtils.showListDialog(adapter.activity, adapter.context.getResources().getStringArray(R.array.unit_title_array)[adapter.unitType.ordinal()],
                items, new UnitItemMenuListener(adapter, unit, summary));
    }

}
