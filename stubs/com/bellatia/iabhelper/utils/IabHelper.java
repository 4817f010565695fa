// Stand-in for the in-app billing helper com.bellatia.iabhelper.utils.IabHelper: answers unpaid (no Play billing here).
package com.bellatia.iabhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final List<Purchase> testPurchases = new ArrayList<Purchase>();

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the inventory reports this purchase from then on. */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    /** For tests only: forgets the purchases added by addTestPurchase. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public void startSetup(SetupListener listener) {
        // Reports success at once, where the real helper binds to Play's billing service and
        // answers later.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(InventoryListener listener) throws IabException {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(testPurchases));
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, PurchaseListener listener,
            String extraData) throws IabException {
        // Always reports a user cancel with no purchase, where the real helper opens Play's
        // purchase screen.
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
