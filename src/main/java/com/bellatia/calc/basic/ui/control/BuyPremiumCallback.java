/*
 * Single-method callback that BuyPremiumDialog runs when its buy button is tapped.
 */
package com.bellatia.calc.basic.ui.control;

/**
 * Told when the user taps buy in the premium dialog.
 */
public interface BuyPremiumCallback {
    void onPurchase();
}
