/*
 * Opens the health row menu when the touch area of a history item is tapped, passing along the row
 * and share text captured when getView bound it.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.HealthHistoryTable.HealthHistoryRow;

final class HealthTouchClickListener implements View.OnClickListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String text;

    HealthTouchClickListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HealthHistoryAdapter.showMenu(this.adapter, this.row, this.text);
    }
}
