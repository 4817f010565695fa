/*
 * Receives the text from the memo dialog, stores it on the row, writes the row back through
 * TipHistoryTable and then reloads the adapter so getView shows the new memo.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.TipHistoryTable;
import com.bellatia.libjee.ui.TextInputListener;

final class TipHistoryMemoListener implements TextInputListener {

    final TipHistoryTable.TipHistoryRow row;
    final TipHistoryAdapter adapter;

    TipHistoryMemoListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String inputText) {
        // Empty input clears the memo, and getView then hides the memo area.
        this.row.memo = inputText;
        TipHistoryTable.getInstance(this.adapter.context).update(this.adapter.context, this.row);
        this.adapter.updateList();
    }
}
