package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.HistoryActionListener;

/**
 * Row actions: a tap loads the entry into the VAT screen, and a long press deletes that row
 * without confirmation.
 */
final class VatHistoryListener implements HistoryActionListener {

    final VatHistoryFragment fragment;

    VatHistoryListener(VatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int id) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // The host is null after detach; the tap is then ignored.
        if (activity == null) {
            return;
        }

        activity.sendVatValue(id);
        activity.showContent();
    }

    @Override
    public void onItemLongSelected(int id) {
        VatHistoryTable table = VatHistoryTable.getInstance(fragment.context);
        table.delete(fragment.context, id);
        fragment.refreshView();
    }

    @Override
    public void onDismiss() {
        // Dismiss starts the confirm-and-clear-all flow.
        fragment.deleteAllHistory();
    }
}
