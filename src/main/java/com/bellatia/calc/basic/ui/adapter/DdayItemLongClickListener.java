/*
 * Opens the D-day item menu on a long press by handing the row and view holder to
 * DdayListAdapter.showItemMenu.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.DdayTable;

final class DdayItemLongClickListener implements View.OnLongClickListener {

    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;
    final DdayViewHolder holder;

    DdayItemLongClickListener(final DdayListAdapter adapter, final DdayTable.DdayRow row, final DdayViewHolder holder) {
        this.adapter = adapter;
        this.row = row;
        this.holder = holder;
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        DdayListAdapter.showItemMenu(adapter, row, holder);

        return true;
    }
}
