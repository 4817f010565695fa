/*
 * Confirm-dialog callback for clearing tip history. On confirm it calls deleteAll on the given
 * table with the fragment's context, then refreshes the fragment's views. Dismiss and cancel do
 * nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class TipHistoryClearListener implements ConfirmCallback {

    final TipHistoryFragment fragment;
    final TipHistoryTable table;

    TipHistoryClearListener(TipHistoryFragment fragment, TipHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        this.table.deleteAll(fragment.context);
        this.fragment.refreshViews();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
