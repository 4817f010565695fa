/*
 * Captures the row and its text at creation and, on a tap, passes them with the owning adapter to
 * the static DiscountHistoryAdapter.showHistoryMenu; the tapped view itself is not used.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.DiscountHistoryTable;

/**
 * Tap on a discount history item's inputs; opens the row's action menu with its prebuilt clipboard text.
 */
final class DiscountInputsClickListener implements View.OnClickListener {

    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String text;

    DiscountInputsClickListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        DiscountHistoryAdapter.showHistoryMenu(owner, row, text);
    }
}
