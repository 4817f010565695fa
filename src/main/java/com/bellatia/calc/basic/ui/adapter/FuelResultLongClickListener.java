/*
 * Passes a long press on a fuel row's results area to the same itemClicked call as the other fuel
 * listeners. Only the row and text captured at construction are used; nothing is read from the
 * pressed view.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable;

/**
 * A long press on the fuel row's results opens the same action menu.
 */
final class FuelResultLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String text;

    FuelResultLongClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    /**
     * Returns true, so the long press is consumed and no click follows it.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        this.adapter.itemClicked(this.row, this.text);
        return true;
    }
}
