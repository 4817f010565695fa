package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.VatHistoryActionListener;

/**
 * Row actions: send loads the entry into the VAT screen, and delete removes that row
 * without confirmation.
 */
final class VatHistoryListener implements VatHistoryActionListener {

    final VatHistoryFragment fragment;

    VatHistoryListener(VatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int id) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // The host is null after detach; the tap is then ignored.
        if (activity == null) {
            return;
        }

        activity.sendVatValue(id);
        activity.showContent();
    }

    @Override
    public void onDelete(int id) {
        VatHistoryTable table = VatHistoryTable.getInstance(fragment.context);
        table.delete(fragment.context, id);
        fragment.refreshView();
    }

    @Override
    public void onDeleteAll() {
        // Delete-all starts the confirm-and-clear-all flow.
        fragment.deleteAllHistory();
    }
}
