/*
 * For every broadcast it receives, logs the call and then has DdayBannerAppWidget send its update
 * broadcast, using the receiving context.
 */
package com.bellatia.calc.basic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.appwidget.DdayBannerAppWidget;

public class DateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("DateChangeReceiver", "onReceive");

        DdayBannerAppWidget.sendUpdateBroadcast(context);
    }
}
