/*
 * Carries out TipHistoryAdapter row actions for TipHistoryFragment: sending a row to the
 * calculator, deleting one row, or asking to clear them all.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.TipHistoryListener;

final class TipHistoryActionListener implements TipHistoryListener {

    final TipHistoryFragment historyFragment;

    TipHistoryActionListener(TipHistoryFragment frag) {
        historyFragment = frag;
    }

    @Override
    public void onRowSent(int rowIndex) {
        // Returns early when no host activity is available.
        MainActivity activity = (MainActivity) historyFragment.getHostActivity();
        if (activity == null)
            return;

        // Hands the row index to MainActivity, then shows its main content.
        activity.sendTipValue(rowIndex);
        activity.showContent();
    }

    @Override
    public void onRowDeleted(int rowIndex) {
        TipHistoryTable.getInstance(historyFragment.context).delete(historyFragment.context, rowIndex);
        // Refreshes after the delete so the list, the empty text and the delete button match the
        // new row count.
        historyFragment.refreshViews();
    }

    @Override
    public void onDeleteAll() {
        // A delete-all request opens the delete-all confirmation.
        historyFragment.confirmClearHistory();
    }
}
