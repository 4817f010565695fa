/*
 * Confirm handler for the interest history's clear-all dialog: it holds the fragment and table
 * given at construction and acts only on confirm.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class InterestHistoryClearListener implements ConfirmCallback {

    final InterestHistoryFragment fragment;
    final InterestHistoryTable table;

    InterestHistoryClearListener(InterestHistoryFragment fragment, InterestHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        // Deletes every row, then refreshes. Negative and cancel leave the history untouched.
        table.deleteAll(fragment.context);
        // updateVisibility runs after the delete so it reflects the emptied table.
        fragment.updateVisibility();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
