/*
 * Runs on the activity handler after the PremiumApi reply and always marks the user unpaid and
 * shows ads; the reported paidState never reaches it.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.prefs.CalcPrefs;

final class PaidUserUpdateTask implements Runnable {
    final PaidUserCallback paidUserCallback;

    PaidUserUpdateTask(PaidUserCallback paidUserCallback) {
        this.paidUserCallback = paidUserCallback;
    }

    @Override
    public final void run() {
        boolean paidUser = false;
        CalcPrefs.setPaidUser(this.paidUserCallback.inventoryListener.activity.getApplicationContext(), paidUser);
        this.paidUserCallback.inventoryListener.activity.showAds();
    }
}
