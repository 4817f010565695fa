/*
 * Saves the memo typed for a fuel history row. It sets the memo on the row, writes the row back
 * through FuelHistoryTable with the adapter's context, then asks the adapter to reload its list.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.libjee.ui.TextInputListener;

final class FuelRowMemoListener implements TextInputListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;

    FuelRowMemoListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override // com.bellatia.libjee.ui.TextInputListener
    public final void onTextEntered(String memo) {
        // The row must hold the new memo before update writes it, or the old memo would be stored.
        this.row.memo = memo;
        FuelHistoryTable.getInstance(this.adapter.context).update(this.adapter.context, this.row);
        this.adapter.updateList();
    }
}
