package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class DeleteConfirmListener2 implements ConfirmCallback {

    final InterestHistoryFragment fragment;
    final InterestHistoryTable table;

    DeleteConfirmListener2(InterestHistoryFragment f, InterestHistoryTable table) {
        fragment = f;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        // Deletes every row, then refreshes. Negative and cancel leave the history untouched.
        table.deleteAll(fragment.context);
        fragment.updateVisibility();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
