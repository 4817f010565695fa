/*
 * Tap handler bound to one fuel history row and its summary text; a tap on its view calls the
 * owner's itemClicked, which opens the action menu for that row.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable.FuelHistoryRow;

final class FuelItemClickListener implements View.OnClickListener {
    final FuelHistoryAdapter owner;
    final FuelHistoryRow row;
    final String text;

    FuelItemClickListener(FuelHistoryAdapter owner, FuelHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        owner.itemClicked(row, text);
    }
}
