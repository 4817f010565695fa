// Stand-in for Google Analytics v4's CampaignTrackingReceiver (com.google.android.gms.analytics): keeps the last referrer, sends nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    /** The last referrer received, kept so a caller can see what would have been attributed. */
    public static String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only stores it; the real receiver forwards it for attribution.
        lastReferrer = intent.getStringExtra("referrer");
    }
}
