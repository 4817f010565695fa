/*
 * Gives a long press the same effect as a tap: both this class and CalcHistoryTextClickListener
 * call itemClicked with the captured summary and row.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.CalcHistoryTable;

/**
 * Long press handler that hands the captured row and summary to CalcHistoryAdapter.itemClicked.
 * Note the constructor order: summary comes before row.
 */
final class CalcHistoryTextLongClickListener implements View.OnLongClickListener {

    final CalcHistoryAdapter adapter;
    final String summary;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcHistoryTextLongClickListener(CalcHistoryAdapter adapter, String summary, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.summary = summary;
        this.row = row;
    }

    @Override
    public final boolean onLongClick(View v) {
        // A long press takes no action of its own, so the adapter cannot tell it apart from a
        // click.
        adapter.itemClicked(summary, row);
        // Returning true consumes the long press.
        return true;
    }

}
