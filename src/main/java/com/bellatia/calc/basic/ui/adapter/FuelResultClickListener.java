/*
 * Passes a tap on a fuel row's results area to FuelHistoryAdapter.itemClicked with the stored row
 * and text. Taps on the results, on the inputs and on the item all end in that one adapter method,
 * so the menu logic lives only in the adapter.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable;

/**
 * A plain click on a fuel row's results opens the same action menu as a long press.
 */
final class FuelResultClickListener implements View.OnClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String text;

    FuelResultClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    /**
     * Uses the row and share text captured when the row was bound.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.itemClicked(this.row, this.text);
    }
}
