/*
 * Long-press handler bound to one fuel history row and its summary text; it opens the same action
 * menu as a tap and returns true, so the long press is consumed.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable.FuelHistoryRow;

final class FuelItemLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter owner;
    final FuelHistoryRow row;
    final String text;

    FuelItemLongClickListener(FuelHistoryAdapter owner, FuelHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.itemClicked(row, text);

        return true;
    }
}
