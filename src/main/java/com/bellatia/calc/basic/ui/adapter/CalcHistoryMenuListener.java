package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.libjee.ui.ListItemListener;

/**
 * Passes a choice from a history row's menu to the adapter's actions.
 */
final class CalcHistoryMenuListener implements ListItemListener {
    final CalcHistoryAdapter owner;
    final CalcHistoryRow row;

    CalcHistoryMenuListener(final CalcHistoryAdapter owner, final CalcHistoryRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onItemSelected(final int which) {
        // which is the menu index: 0 sends to calc, 1 copies, 2 deletes the row and 3 deletes
        // all. Other values do nothing.
        switch (which) {
        case 0:
            owner.sendToCalc(row);
            break;
        case 1:
            owner.copyToClipboard(row);
            break;
        case 2:
            owner.deleteSelected(row.id);
            break;
        case 3:
            owner.deleteAll();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onCancel() {

    }
}
