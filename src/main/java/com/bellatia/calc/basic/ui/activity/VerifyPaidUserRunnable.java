/*
 * Creates MainActivity's IabHelper and starts its setup, whose end is handled by
 * activity.setupFinishedListener; it does nothing if the activity is already finishing.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.iabhelper.utils.IabHelper;

/**
 * Posted from onCreate: creates the billing helper and starts its setup, which queries the inventory.
 */
final class VerifyPaidUserRunnable implements Runnable {
    final MainActivity activity;

    VerifyPaidUserRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing())
            return;
        Logger.info("MainActivity", "[Iab] Creating IAB helper.");
        // The helper must be stored before startSetup is called, because the setup listener checks
        // activity.iabHelper for null.
        activity.iabHelper = new IabHelper(activity, "");
        activity.iabHelper.startSetup(activity.setupFinishedListener);
    }
}
