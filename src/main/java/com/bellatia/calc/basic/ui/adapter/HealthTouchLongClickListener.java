/*
 * Opens the health row menu on a long press of the touch area; returning true consumes the press,
 * so no ordinary click follows it.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.HealthHistoryTable.HealthHistoryRow;

final class HealthTouchLongClickListener implements View.OnLongClickListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String text;

    HealthTouchLongClickListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        HealthHistoryAdapter.showMenu(this.adapter, this.row, this.text);
        return true;
    }
}
