/*
 * Saves the memo typed in the set-memo dialog. It updates the row object, writes that row back
 * through HealthHistoryTable, then reloads the adapter so the list shows the stored value.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.HealthHistoryTable;
import com.bellatia.calc.basic.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class HealthMemoListener implements TextInputListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;

    HealthMemoListener(HealthHistoryAdapter adapter, HealthHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override // com.bellatia.libjee.ui.TextInputListener
    public final void onTextEntered(String memo) {
        this.row.memo = memo;
        HealthHistoryTable.getInstance(this.adapter.context).update(this.adapter.context, this.row);
        // The reload replaces the adapter's rows with fresh ones from the table, so this row
        // object is no longer the one on screen.
        this.adapter.updateList();
    }
}
