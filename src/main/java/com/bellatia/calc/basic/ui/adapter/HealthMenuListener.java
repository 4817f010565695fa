/*
 * Carries out a health row menu choice by index, in the item order that
 * HealthHistoryAdapter.showMenu builds: set the memo, send to the calculator, copy, share, delete
 * this row, delete all. Each branch calls one static helper of the adapter.
 */
package com.bellatia.calc.basic.ui.adapter;

import com.bellatia.calc.basic.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.ListItemListener;

final class HealthMenuListener implements ListItemListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String text;

    HealthMenuListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override // com.bellatia.libjee.ui.ListItemListener
    public final void onItemSelected(int which) {
        if (which == 0) {
            HealthHistoryAdapter.popupSetMemo(this.adapter, this.row);
            return;
        }
        if (which == 1) {
            HealthHistoryAdapter.sendToCalc(this.adapter, this.row);
            return;
        }
        if (which == 2) {
            HealthHistoryAdapter.copyToClipboard(this.adapter, this.text);
            return;
        }
        if (which == 3) {
            HealthHistoryAdapter.sendText(this.adapter, this.text);
        } else if (which == 4) {
            HealthHistoryAdapter.deleteRow(this.adapter, this.row.id);
        } else {
            // Any index outside 0 to 5 is ignored.
            if (which != 5) {
                return;
            }
            HealthHistoryAdapter.deleteAll(this.adapter);
        }
    }

    /**
     * Dismissing the menu needs no action.
     */
    @Override // com.bellatia.libjee.ui.ListItemListener
    public final void onCancel() {
    }
}
