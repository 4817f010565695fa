/*
 * Receives the PremiumApi paid-state reply and posts the follow-up to the activity's handler, so
 * the preference and ad changes run on that handler's thread, not the caller's.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.libjee.listener.PaidUserUpdateListener;

final class PaidUserCallback implements PaidUserUpdateListener {
    final NoAdsInventoryListener inventoryListener;

    PaidUserCallback(NoAdsInventoryListener inventoryListener) {
        this.inventoryListener = inventoryListener;
    }

    @Override
    public final void onUpdatePaidUser(int paidState) {
        Logger.info("MainActivity", "[Iab] onUpdatePaidUser, " + paidState);

        this.inventoryListener.activity.handler.post(new PaidUserUpdateTask(this));
    }
}
