/*
 * Passes the captured owner, row and text to DiscountHistoryAdapter.showHistoryMenu; the view
 * argument is ignored, so the menu depends only on what was captured.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.DiscountHistoryTable;

/**
 * Tap on the item's result area; opens the same row menu as a tap on the item.
 */
final class DiscountResultClickListener implements View.OnClickListener {
    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String text;

    DiscountResultClickListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        DiscountHistoryAdapter.showHistoryMenu(owner, row, text);
    }
}
