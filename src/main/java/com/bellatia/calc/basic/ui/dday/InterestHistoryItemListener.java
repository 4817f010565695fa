/*
 * Adapter callback for rows of the interest history list. Sending a row hands its id to the host
 * MainActivity; deleting a row removes it from the shared InterestHistoryTable instance;
 * delete-all is passed to the fragment's confirmation step.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.InterestHistoryCallback;

final class InterestHistoryItemListener implements InterestHistoryCallback {
    final InterestHistoryFragment fragment;

    InterestHistoryItemListener(InterestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cast needs the host to be a MainActivity or null.
     */
    @Override
    public void onSendToCalc(int id) {
        // Without a host activity the tap is ignored. Otherwise the values are sent first, then
        // the content is shown.
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        if (activity == null) {
            return;
        }
        activity.sendInterestValue(id);
        activity.showContent();
    }

    @Override
    public void onDeleteHistory(int id) {
        InterestHistoryTable table = InterestHistoryTable.getInstance(fragment.context);
        // Refreshes afterwards so the list, delete button and empty message match the new count.
        table.delete(fragment.context, id);
        fragment.updateVisibility();
    }

    @Override
    public void onDeleteAll() {
        // No rows are deleted here; the fragment's confirmDelete decides what follows.
        fragment.confirmDelete();
    }
}
