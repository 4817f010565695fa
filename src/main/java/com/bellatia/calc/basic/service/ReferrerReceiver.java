/*
 * Forwards each received broadcast, with its context and intent unchanged, to a newly created
 * Google Analytics CampaignTrackingReceiver.
 */
package com.bellatia.calc.basic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
