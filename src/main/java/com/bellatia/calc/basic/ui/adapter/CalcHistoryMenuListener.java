package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.libjee.ui.ListItemListener;

/**
 * Passes a choice from a history row's menu to the adapter's static actions.
 */
final class CalcHistoryMenuListener implements ListItemListener {
    final CalcHistoryAdapter owner;
    final CalcHistoryRow row;

    CalcHistoryMenuListener(final CalcHistoryAdapter owner, final CalcHistoryRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onMenuItemClick(final int which) {
        // which is the menu index: 0 applies the row, 1 edits it, 2 copies by row id and 3 clears
        // all. Other values do nothing.
        switch (which) {
        case 0:
            CalcHistoryAdapter.applyRow(owner, row);
            break;
        case 1:
            CalcHistoryAdapter.editRow(owner, row);
            break;
        case 2:
            CalcHistoryAdapter.copyValue(owner, row.id);
            break;
        case 3:
            CalcHistoryAdapter.clearAll(owner);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onDismissed() {

    }
}
