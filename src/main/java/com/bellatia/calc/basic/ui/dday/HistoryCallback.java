package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.CurrencyPickerListener;

final class HistoryCallback implements CurrencyPickerListener {
    final CalcHistoryFragment owner;

    HistoryCallback(CalcHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCodesChanged(String fromCode, String toCode) {
        // Does nothing when the history fragment has no MainActivity host.
        MainActivity mainActivity = (MainActivity) owner.getHostActivity();
        if (mainActivity == null) {
            return;
        }
        mainActivity.updateBasicContent(fromCode, toCode);
        mainActivity.showContent();
    }

    @Override
    public void onItemSelected(int pos) {
        // Deletes the history entry at pos, then refreshes what is shown or hidden.
        CalcHistoryTable.getInstance(owner.context).delete(owner.context, pos);
        owner.refreshVisibility();
    }

    @Override
    public void onCancel() {
        // Cancel asks for confirmation to clear the history.
        owner.confirmClear();
    }
}
