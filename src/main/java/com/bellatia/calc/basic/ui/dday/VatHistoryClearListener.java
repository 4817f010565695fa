/*
 * Confirm-dialog callback for clearing VAT history. On confirm it calls deleteAll on the table
 * with the fragment's context, then refreshes the fragment. Dismiss and cancel do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class VatHistoryClearListener implements ConfirmCallback {

    final VatHistoryFragment fragment;
    final VatHistoryTable table;

    VatHistoryClearListener(VatHistoryFragment fragment, VatHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        this.table.deleteAll(fragment.context);
        this.fragment.refreshView();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
