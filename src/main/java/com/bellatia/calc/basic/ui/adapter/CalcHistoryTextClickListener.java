/*
 * One instance captures one row and its summary text, so a tap reports the values given at
 * construction, not whatever the clicked view currently shows.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.CalcHistoryTable;

/**
 * Stores the row and summary given at construction; the click itself is handled by
 * CalcHistoryAdapter.itemClicked.
 */
final class CalcHistoryTextClickListener implements View.OnClickListener {
    final CalcHistoryTable.CalcHistoryRow row;
    final String summary;
    final CalcHistoryAdapter adapter;

    CalcHistoryTextClickListener(CalcHistoryAdapter adapter, String summary, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.summary = summary;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.itemClicked(this.summary, this.row);
    }
}
