/*
 * Turns a long press on a fuel row's inputs into the same adapter call that a tap makes:
 * itemClicked with the row and text given to the constructor. All three fields are final. A
 * listener therefore always reports the row it was built for, and a rebound view needs a new
 * listener to report a different row.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable;

/**
 * Long press on a fuel row's inputs opens the action menu. Returning true consumes the press, so no click
 * fires after it.
 */
final class FuelInputsLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String text;

    FuelInputsLongClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    /**
     * Uses the row and share text captured when the row was bound, not anything read at press
     * time.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        this.adapter.itemClicked(this.row, this.text);
        return true;
    }
}
