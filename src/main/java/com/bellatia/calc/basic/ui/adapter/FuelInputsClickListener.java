/*
 * Passes a tap on a fuel history row's inputs area to FuelHistoryAdapter.itemClicked, together
 * with the row and share text fixed when this listener was constructed.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable.FuelHistoryRow;

/**
 * Tap on the inputs area; opens the same row menu as a tap on the item.
 */
final class FuelInputsClickListener implements View.OnClickListener {
    final FuelHistoryAdapter owner;
    final FuelHistoryRow row;
    final String text;

    FuelInputsClickListener(FuelHistoryAdapter owner, FuelHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        owner.itemClicked(row, text);
    }
}
