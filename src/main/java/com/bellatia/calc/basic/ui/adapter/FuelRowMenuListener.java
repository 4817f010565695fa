/*
 * Turns a choice from a fuel history row menu into a FuelHistoryAdapter call by index: 0 sets the
 * memo, 1 sends to the calculator, 2 copies the text, 3 sends the text, 4 deletes this row by id
 * and 5 deletes all.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.libjee.ui.ListItemListener;

final class FuelRowMenuListener implements ListItemListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String text;

    FuelRowMenuListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override // com.bellatia.libjee.ui.ListItemListener
    public final void onItemSelected(int i) {
        // The index is the position picked in the list dialog, so these branches must stay in step
        // with that menu's item order.
        if (i == 0) {
            this.adapter.setMemo(this.row);
            return;
        }
        if (i == 1) {
            this.adapter.sendToCalc(this.row);
            return;
        }
        if (i == 2) {
            this.adapter.copyToClipboard(this.text);
            return;
        }
        if (i == 3) {
            this.adapter.send(this.text);
        } else if (i == 4) {
            this.adapter.deleteSelected(this.row.id);
        } else {
            // Any index outside 0 to 5 is ignored.
            if (i != 5) {
                return;
            }
            this.adapter.deleteAll();
        }
    }

    /**
     * Dismissing the menu needs no action.
     */
    @Override // com.bellatia.libjee.ui.ListItemListener
    public final void onCancel() {
    }
}
