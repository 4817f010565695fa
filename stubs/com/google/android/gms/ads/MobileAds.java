// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): initialisation does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /**
     * Does nothing; the real call starts the SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
