// Stand-in for the in-app billing helper's PurchaseListener: receives the end of a purchase flow.
package com.bellatia.iabhelper.utils;

public interface PurchaseListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
