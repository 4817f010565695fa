/*
 * Connects the premium dialog's buy callback to MainActivity.purchaseNoAds; it holds no state
 * beyond the activity reference and adds no checks.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.ui.control.BuyPremiumCallback;

/**
 * The premium dialog's buy button: starts the no-ads purchase.
 */
final class MainControlListener implements BuyPremiumCallback {
    final MainActivity activity;

    MainControlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchase() {
        activity.purchaseNoAds();
    }
}
