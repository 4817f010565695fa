/*
 * Called when a purchase flow ends. After logging the result, it checks in order the helper, the
 * result, the purchase, the SKU and MainActivity.verifyDeveloperPayload, and only if all of them
 * pass does it save the paid flag and update the UI.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.Purchase;
import com.bellatia.iabhelper.utils.PurchaseListener;

/**
 * End of the no-ads purchase flow: only a successful purchase of calc_no_ads marks the user paid.
 */
final class PurchaseFinishedListener implements PurchaseListener {
    final MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Logger.info("MainActivity", "[Iab] Purchase finished: " + result);
        // A null helper also returns early, so a result that arrives after the helper has been
        // cleared changes nothing.
        if (activity.iabHelper == null || result.isFailure() || purchase == null)
            return;
        if (!"calc_no_ads".equals(purchase.getSku()) || !MainActivity.verifyDeveloperPayload(purchase))
            return;

        // The flag is written before the UI changes, so isAdsEnabled reports false from then on.
        CalcPrefs.setPaidUser(activity.getApplicationContext(), true);
        activity.hideAds();
        activity.leftDrawerFragment.setPremiumVisible(false);
    }
}
