/*
 * Routes the fuel-history adapter's item actions. Send-to-calculator goes to the host activity.
 * Deleting one row refreshes the fragment afterwards. Delete-all is handed to the fragment's
 * confirmation step.
 */
package com.bellatia.calc.basic.ui.dday;

import com.bellatia.calc.basic.db.FuelHistoryTable;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.adapter.FuelHistoryListener;

final class FuelHistoryAdapterListener implements FuelHistoryListener {
    final FuelHistoryFragment fragment;
    FuelHistoryAdapterListener(FuelHistoryFragment inFragment) {
        fragment = inFragment;
    }

	@Override
	public void onSendToCalc(int position) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // getHostActivity falls back to getActivity(), which can be null when the fragment is
        // detached; nothing is sent then.
        if (activity == null)
        	return;
        activity.sendFuelValue(position);
        activity.showContent();

	}

	@Override
	public void onDelete(int position) {
		FuelHistoryTable.getInstance(fragment.context).delete(fragment.context, position);
        // Refresh follows the delete so the count and list reflect the removed row.
        fragment.refresh();
	}

	@Override
	public void onDeleteAll() {
        fragment.confirmDeleteAll();
	}
}
