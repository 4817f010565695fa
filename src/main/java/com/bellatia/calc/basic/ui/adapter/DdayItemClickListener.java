/*
 * Reports a tapped D-day row's id to the adapter's listener; getView makes a new one on each bind,
 * and with no listener set the tap does nothing.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.DdayTable.DdayRow;

final class DdayItemClickListener implements View.OnClickListener {
    final DdayListAdapter owner;
    final DdayRow row;

    DdayItemClickListener(final DdayListAdapter owner, final DdayRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onClick(final View view) {
        if (owner.listener != null) {
            owner.listener.onItemClick(row.id);
        }
    }
}
