/*
 * Runs once billing setup ends. On success it registers an IabBroadcastReceiver for purchase
 * updates, then asks the helper for the inventory, with results going to
 * activity.queryInventoryListener.
 */
package com.bellatia.calc.basic.ui.activity;

import android.content.IntentFilter;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabException;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.SetupListener;

/**
 * End of billing setup: registers the purchases-updated receiver and queries the inventory.
 */
final class IabSetupListener implements SetupListener {
    final MainActivity activity;

    IabSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        Logger.info("MainActivity", "[Iab] Setup finished.");
        // A failed setup, or a helper already set to null, stops here, so no receiver is
        // registered and no query is made.
        if (!result.isSuccess() || activity.iabHelper == null) {
            Logger.error("MainActivity", "[Iab] Problem setting up in-app billing: " + result);
            return;
        }

        // The receiver is kept on the activity so the activity can reach it later.
        activity.broadcastReceiver = new IabBroadcastReceiver(activity);
        activity.registerReceiver(activity.broadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));

        try {
            activity.iabHelper.queryInventoryAsync(activity.queryInventoryListener);
        } catch (IabException e) {
            // The error is only logged; the inventory is not requested again here.
            Logger.error("MainActivity", "[Iab] Error querying inventory. Another async operation in progress.");
        }
    }
}
