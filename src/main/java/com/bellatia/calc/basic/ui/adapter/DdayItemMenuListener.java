/*
 * Sends the entry picked in a D-day item's popup menu to the adapter's static copy, share or
 * delete-confirm helper, using the row and view holder captured when the listener was made.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.DdayTable;
import com.bellatia.libjee.ui.ListItemListener;

final class DdayItemMenuListener implements ListItemListener {

    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;
    final DdayViewHolder holder;

    DdayItemMenuListener(final DdayListAdapter adapter, final DdayTable.DdayRow row, final DdayViewHolder holder) {
        this.adapter = adapter;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(int which) {
        // The index is the position in the popup menu: 0 copies, 1 shares, 2 asks to delete, and
        // any other value does nothing.
        switch (which) {
            case 0:
                DdayListAdapter.copyToClipboard(adapter, row);
                break;
            case 1:
                // Sharing is given the view holder, while copying and deleting are given the row.
                DdayListAdapter.shareImage(adapter, holder);
                break;
            case 2:
                DdayListAdapter.confirmDelete(adapter, row);
                break;
        }
    }

    /**
     * Cancelling the menu does nothing.
     */
    @Override
    public void onCancel() {

    }
}
