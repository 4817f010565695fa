/*
 * Receives the text confirmed in the memo dialog that InterestMenuListener opens. It writes the
 * text into the row and saves it through the InterestHistoryTable singleton, then refreshes the
 * adapter.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.InterestHistoryTable;
import com.bellatia.calc.basic.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

/**
 * Saves an entered memo for one row, then reloads the adapter so the list shows it.
 */
final class InterestMemoListener implements TextInputListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;

    InterestMemoListener(final InterestHistoryAdapter adapter, final InterestHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onTextEntered(String text) {
        // This changes the row object shared with this item's listeners.
        row.memo = text;
        // The entered text is stored exactly as given, including an empty string; nothing here
        // trims or checks it.
        InterestHistoryTable.getInstance(adapter.context).update(adapter.context, row);
        // Called after the update, so the refreshed list can pick up the saved memo.
        adapter.updateList();
    }
}
