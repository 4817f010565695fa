/*
 * Confirmation callback for clearing discount history: onConfirm deletes every row of the given
 * table with the fragment's context, then refreshes the fragment's views; onCancel and onDismiss
 * do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class DiscountClearCallback implements ConfirmCallback {

    final DiscountHistoryFragment fragment;
    final DiscountHistoryTable table;

    DiscountClearCallback(DiscountHistoryFragment fragment, DiscountHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.refreshVisibility();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
