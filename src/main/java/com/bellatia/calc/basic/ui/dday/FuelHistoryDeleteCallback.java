/*
 * Confirm-dialog callback for the fuel history: on confirm it clears the table and refreshes the
 * fragment. Cancel and dismiss are no-ops.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class FuelHistoryDeleteCallback implements ConfirmCallback {
    final FuelHistoryFragment fragment;
    final FuelHistoryTable table;
    FuelHistoryDeleteCallback(FuelHistoryFragment inFragment,
    		FuelHistoryTable inTable) {
        fragment = inFragment;
        table = inTable;
    }

	@Override
	public void onConfirm() {
        table.deleteAll(fragment.context);
        // Refresh runs after deleteAll, so the list empties and the delete button hides.
        fragment.refresh();
    }

	@Override
	public void onCancel() {

    }

	@Override
	public void onDismiss() {

    }
}
