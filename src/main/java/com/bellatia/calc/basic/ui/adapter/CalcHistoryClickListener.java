/*
 * Forwards a tap on a calculation history item to CalcHistoryAdapter.itemClicked, passing the text
 * and row fixed when the listener was created, so each instance serves exactly one bound item.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.CalcHistoryTable;

final class CalcHistoryClickListener implements View.OnClickListener {
    final CalcHistoryAdapter adapter;
    final String text;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcHistoryClickListener(CalcHistoryAdapter calcHistoryAdapter, String text, CalcHistoryTable.CalcHistoryRow calcHistoryRow) {
        this.adapter = calcHistoryAdapter;
        this.text = text;
        this.row = calcHistoryRow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.itemClicked(this.text, this.row);
    }
}
