package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.FuelHistoryTable;

/**
 * A second long-press target on the fuel row that opens the same action menu.
 */
final class FuelRowSecondLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String text;

    FuelRowSecondLongClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String text) {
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
