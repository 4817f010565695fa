/*
 * Confirm-dialog callback: on confirm it deletes every row through the given history table and
 * then has the fragment refresh its visibility. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.CalcHistoryTable;
import com.bellatia.libjee.ui.ConfirmCallback;

final class CalcHistoryDeleteCallback implements ConfirmCallback {
    final CalcHistoryFragment fragment;
    final CalcHistoryTable table;
    CalcHistoryDeleteCallback(CalcHistoryFragment inFragment,
    		CalcHistoryTable inTable) {
        fragment = inFragment;
        table = inTable;
    }

	@Override
	public void onConfirm() {
        table.deleteAll(fragment.context);
        // Runs after deleteAll, so the refresh happens once the rows are gone.
        fragment.refreshVisibility();
    }
    
	@Override
	public void onCancel() {
        
    }
    
	@Override
	public void onDismiss() {
        
    }
}
