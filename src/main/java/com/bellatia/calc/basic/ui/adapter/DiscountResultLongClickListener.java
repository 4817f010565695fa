/*
 * Long-press counterpart of DiscountResultClickListener, calling showHistoryMenu with the same
 * captured owner, row and text; the view argument is unused.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.view.View;

import com.bellatia.calc.basic.db.DiscountHistoryTable;

/**
 * Long press on the result area opens the same menu; returning true consumes it so no click follows.
 */
final class DiscountResultLongClickListener implements View.OnLongClickListener {
    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String text;

    DiscountResultLongClickListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View view) {
        DiscountHistoryAdapter.showHistoryMenu(owner, row, text);
        return true;
    }
}
