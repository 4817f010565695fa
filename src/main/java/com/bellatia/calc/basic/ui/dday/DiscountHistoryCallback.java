/*
 * Handles row actions from the discount history adapter for its fragment. It sends an entry to the
 * calculator through the host MainActivity, deletes a single entry, or routes delete-all through
 * the fragment's confirmation.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.DiscountHistoryListener;

final class DiscountHistoryCallback implements DiscountHistoryListener {

    final DiscountHistoryFragment fragment;

    DiscountHistoryCallback(DiscountHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int position) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // Returns without acting when the fragment has no host Activity.
        if (activity == null)
            return;
        activity.sendDiscountValue(position);
        activity.showContent();
    }

    @Override
    public void onDelete(int position) {
        // Deletes the given history entry
        DiscountHistoryTable table = DiscountHistoryTable.getInstance(fragment.context);
        table.delete(fragment.context, position);
        // Refreshing after the delete lets an emptied table hide the list and show the empty
        // label.
        fragment.refreshVisibility();
    }

    @Override
    public void onDeleteAll() {
        // Through confirmClear, an empty table opens no dialog and a non-empty one asks before
        // deleting.
        fragment.confirmClear();
    }
}
