/*
 * Saves text entered in a memo dialog into one discount history row. The row object is changed in
 * place and written back through DiscountHistoryTable, and only then does the owner adapter
 * reload, so the new memo appears in the list.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.TextInputListener;

final class DiscountMemoListener implements TextInputListener {
    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;

    DiscountMemoListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onTextEntered(String text) {
        row.memo = text;
        DiscountHistoryTable.getInstance(owner.context).update(owner.context, row);
        owner.updateList();
    }
}
