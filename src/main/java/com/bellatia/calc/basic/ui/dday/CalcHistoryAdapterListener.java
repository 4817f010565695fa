/*
 * Connects the calculation history list's actions to its CalcHistoryFragment. Sending an entry
 * loads its expression and memo into the MainActivity calculator and shows it. Deleting removes a
 * table entry and refreshes the fragment. Delete all goes through the fragment's confirmation.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.CalcHistoryListener;

final class CalcHistoryAdapterListener implements CalcHistoryListener {
    final CalcHistoryFragment owner;

    CalcHistoryAdapterListener(CalcHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSendToCalc(String expression, String memo) {
        // Does nothing when the history fragment has no MainActivity host.
        MainActivity mainActivity = (MainActivity) owner.getHostActivity();
        if (mainActivity == null) {
            return;
        }
        // The content is updated before showContent, so the calculator shows the new expression as
        // soon as it appears.
        mainActivity.updateBasicContent(expression, memo);
        mainActivity.showContent();
    }

    @Override
    public void onDelete(int pos) {
        // Deletes the history entry at pos, then refreshes what is shown or hidden.
        CalcHistoryTable.getInstance(owner.context).delete(owner.context, pos);
        owner.refreshVisibility();
    }

    @Override
    public void onDeleteAll() {
        // Asks for confirmation to clear the history.
        owner.confirmClear();
    }
}
