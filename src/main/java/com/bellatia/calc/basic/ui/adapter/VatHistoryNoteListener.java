/*
 * Saves note text entered for a VAT history row: it sets the row's memo, writes the row back
 * through VatHistoryTable and refreshes the adapter's list so the new memo shows.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.VatHistoryTable;
import com.bellatia.calc.basic.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class VatHistoryNoteListener implements TextInputListener {
    final VatHistoryAdapter owner;
    final VatHistoryRow row;

    VatHistoryNoteListener(final VatHistoryAdapter owner, final VatHistoryRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onTextEntered(final String text) {
        row.memo = text;
        VatHistoryTable.getInstance(owner.context).update(owner.context, row);
        owner.updateList();
    }
}
