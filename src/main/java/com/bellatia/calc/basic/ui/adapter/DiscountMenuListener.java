/*
 * Turns the index chosen in a discount-history action dialog into a call on a static
 * DiscountHistoryAdapter helper, passing the owner adapter together with the bound row or its
 * prebuilt summary text.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.ListItemListener;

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
    public void onItemSelected(int which) {
        // Indices follow the same six-entry order as the menu built by
        // FuelHistoryAdapter.itemClicked; copy and share use the stored text, while the delete
        // case passes only the row id.
        switch (which) {
            case 0:
                // set memo
                DiscountHistoryAdapter.popupSetMemo(owner, row);
                break;
            case 1:
                // send to calc
                DiscountHistoryAdapter.sendToCalc(owner, row);
                break;
            case 2:
                // copy to clipboard
                DiscountHistoryAdapter.copyToClipboard(owner, text);
                break;
            case 3:
                // send
                DiscountHistoryAdapter.send(owner, text);
                break;
            case 4:
                // delete selected
                DiscountHistoryAdapter.notifyDelete(owner, row.id);
                break;
            case 5:
                // delete all
                DiscountHistoryAdapter.notifyDeleteAll(owner);
                break;
            // Any index outside 0 to 5 is ignored, as is a cancelled dialog.
            default:
                break;
        }
    }

    @Override
    public void onCancel() {}
}
