/*
 * Turns the in-app billing inventory result into the ad decision. A confirmed no-ads purchase
 * marks the user paid and hides ads. When there is no such purchase and Application.selectedIndex
 * is 0, a PremiumApi request is started, and its PaidUserCallback later posts a
 * PaidUserUpdateTask. In every other case the user is marked unpaid and ads are shown. Request
 * popups follow every successful query.
 */
package com.bellatia.calc.basic.ui.activity;

import com.bellatia.calc.basic.engine.PremiumApi;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.Inventory;
import com.bellatia.iabhelper.utils.InventoryListener;
import com.bellatia.iabhelper.utils.Purchase;
import com.bellatia.libjee.utils.AppUtils;

final class NoAdsInventoryListener implements InventoryListener {
    final MainActivity activity;

    NoAdsInventoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Logger.info("MainActivity", "[Iab] Query inventory finished.");

        // Returns before reading the result when the activity's iabHelper is null, so neither
        // preferences nor ads change.
        if (this.activity.iabHelper == null)
            return;

        if (result.isFailure()) {
            Logger.error("MainActivity", "[Iab] Failed to query inventory: " + result);
            return;
        } else {
            Logger.info("MainActivity", "[Iab] Query inventory was successful.");

            Purchase noadsPurchase = inventory.getPurchase("calc_no_ads");

            // without a purchase the state stays 1; only state 0 counts as purchased
            int state = 1;
            if (noadsPurchase != null) {
                state = noadsPurchase.getPurchaseState();
            }

            // Example: no purchase, or a purchase with state 1, gives false; only a present
            // purchase in state 0 gives true.
            boolean noAdsPurchased = noadsPurchase != null && state == 0;

            if (noAdsPurchased) {
                MainActivity.verifyDeveloperPayload(noadsPurchase);
            }

            boolean paidUser = noAdsPurchased;

            if (paidUser) {
                CalcPrefs.setPaidUser(activity.getApplicationContext(), true);
                activity.hideAds();

            } else if (Application.selectedIndex == 0) {
                PremiumApi premiumApi = PremiumApi.getInstance(activity.getApplicationContext());
                if (premiumApi != null) {
                    String token = null;
                    if (noadsPurchase != null) {
                        token = noadsPurchase.getToken();
                    }
                    // The request is asynchronous; showRequestPopups below runs before its
                    // callback arrives, and token stays null when there is no purchase record.
                    premiumApi.downloadCurrencyFiles(AppUtils.getDeviceId(activity.getApplicationContext()), token, state, new PaidUserCallback(this));

                } else {
                    // Without a PremiumApi instance the user is treated as unpaid at once.
                    paidUser = false;
                    CalcPrefs.setPaidUser(activity.getApplicationContext(), paidUser);
                    activity.showAds();
                }
            } else {
                paidUser = false;
                CalcPrefs.setPaidUser(activity.getApplicationContext(), paidUser);
                activity.showAds();
            }

            // Reached on every successful query, whichever ad branch was taken.
            activity.showRequestPopups();
        }
    }
}
