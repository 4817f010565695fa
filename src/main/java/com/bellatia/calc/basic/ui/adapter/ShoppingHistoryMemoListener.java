/*
 * Receives the memo dialog's text for one history row. It sets the memo on that row, writes the
 * row through ShoppingHistoryTable, and then reloads the adapter's list.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.ShoppingHistoryTable;
import com.bellatia.calc.basic.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

/**
 * Saves the text entered in the memo dialog to the captured history row.
 */
final class ShoppingHistoryMemoListener implements TextInputListener {
    final ShoppingHistoryRow row;
    final ShoppingHistoryAdapter adapter;

    /**
     * The row is the same object the menu and click listeners captured, so the edit changes the
     * adapter's data too.
     */
    ShoppingHistoryMemoListener(ShoppingHistoryAdapter adapter, final ShoppingHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    public final void onTextEntered(String inputText) {
        // The row object is changed in place before it is written. updateList then reloads the
        // rows, so the card shows the stored memo.
        row.memo = inputText;
        // The whole row object is passed to update, not only the memo field.
        ShoppingHistoryTable.getInstance(adapter.context).update(adapter.context, row);
        adapter.updateList();
    }
}
