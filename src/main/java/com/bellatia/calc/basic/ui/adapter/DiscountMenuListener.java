package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.ListItemListener;

/**
 * Maps the index chosen in the row dialog to an adapter action; indices must match the menu's item
 * order.
 */
final class DiscountMenuListener implements ListItemListener {
    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String text;

    DiscountMenuListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onMenuSelected(int which) {
        switch (which) {
            case 0:
                // set memo
                owner.setMemo(row);
                break;
            case 1:
                // send to calc
                owner.sendToCalc(row);
                break;
            case 2:
                // copy to clipboard
                owner.copyToClipboard(text);
                break;
            case 3:
                // send
                owner.sendByEmail(text);
                break;
            case 4:
                // delete selected
                owner.deleteSelected(row.id);
                break;
            case 5:
                // delete all
                owner.deleteAll();
                break;
            // Indices outside 0 to 5 are ignored.
            default:
                break;
        }
    }

    @Override
    public void onMenuCancelled() {}
}
