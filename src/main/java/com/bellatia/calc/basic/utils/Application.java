/*
 * Process-wide application class that sets up crash reporting and a short app name at startup,
 * holds static fields shared across screens, and sends users to store pages. The constant store
 * decides, in openMoreApps, rateApp and openAppPage, which store link or in-app screen is opened.
 * Each of those three methods catches ActivityNotFoundException from its first launch and retries
 * once with a fallback. sendEvent builds a single analytics Tracker on its first call and reuses
 * it for every later event.
 */
package com.bellatia.calc.basic.utils;

import io.fabric.sdk.android.Fabric;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.logging.Logger;
import com.bellatia.calc.basic.ui.activity.MoreAppsActivity;
import com.bellatia.libjee.utils.PApplication;

/**
 * Extends PApplication, so both lifecycle overrides call the superclass before doing their own
 * work.
 */
public class Application extends PApplication {
    /**
     * Compile-time constant read by every store branch below. While it is GOOGLEPLAY, the TSTORE,
     * SAMSUNGAPPS, AMAZON and XIAOMI branches never run, and changing it re-targets all three link
     * methods at once.
     */
    public static final StoreType store = StoreType.GOOGLEPLAY;

    public static final String testDeviceId = null;

    /**
     * Mutable static state visible to any code in the process; these values live as long as the
     * process, not as long as one activity.
     */
    public static int selectedIndex = -1;
    public static int bgColor = 0;
    public static boolean needToRestart = false;
    public static boolean active = false;
    public static String appName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is registered right after the superclass setup and before the log call
        // and the package-name work, so failures later in onCreate are already reported.
        Fabric.with(this, new Crashlytics());
        Logger.info("Application", "onCreate");

        Context context = getApplicationContext();
        // Strips the package prefix, so "com.bellatia.calc.basic" becomes "basic". A package without
        // that prefix is kept whole. This static field stays null until onCreate has run.
        appName = context.getPackageName().replace("com.bellatia.calc.", "");
    }

    /**
     * Static and only writes a log line; it does not change active or any other field.
     */
    public static void logDestroy() {
        Logger.info("Application", "destroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static void openMoreApps(Activity context) {
        Intent intent;
        // With GOOGLEPLAY the store's publisher search page is opened; any other store shows the
        // in-app MoreAppsActivity list instead.
        if (store == StoreType.GOOGLEPLAY) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:ExampleStudio"));
        } else {
            intent = new Intent(context, MoreAppsActivity.class);
        }
        try {
            // Started for a result under request code 1004, which the calling activity receives
            // back in onActivityResult.
            context.startActivityForResult(intent, 1004);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the view intent, for example a device with
            // no browser or store app; the in-app list is opened instead under the same request
            // code.
            context.startActivityForResult(new Intent(context, MoreAppsActivity.class), 1004);
        }
    }

    public static void rateApp(Context context) {
        String url = null;
        // Google Play gets a market: link that opens the store app directly on this app's own
        // listing, tagged with a referrer source.
        if (store == StoreType.GOOGLEPLAY) {
            url = "market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Drateus";
        } else if (store == StoreType.TSTORE) {
            url = "http://tsto.re/0000670288";
        } else if (store == StoreType.SAMSUNGAPPS) {
            url = "";
        } else if (store == StoreType.AMAZON) {
            url = "";
        } else if (store == StoreType.XIAOMI) {
            url = "http://app.mi.com/detail/75902";
        }

        // Only a store with no branch above, such as OTHERS, leaves url null and returns without
        // opening anything.
        if (url == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback is always the Google Play web listing, whatever store is set. If this
            // launch also finds no handler, the second ActivityNotFoundException is not caught and
            // reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.bellatia.calc.basic&referrer=utm_source%3Drateus")));
        }
    }

    /**
     * Looks up a store link by short app name, the same form the appName field holds ("basic" for
     * this app). The parameter shadows that static field, so inside this method appName always
     * means the argument. A null name throws NullPointerException at the first equals call.
     */
    public static void openAppPage(Context context, String appName) {
        String url = null;
        if (store == StoreType.GOOGLEPLAY) {
            // Google Play covers seventeen names, each mapped to a market: link carrying the same
            // referrer source.
            if (appName.equals("calc")) {
                url = "market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
            } else if (appName.equals("level")) {
                url = "market://details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
            } else if (appName.equals("green")) {
                url = "market://details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
            } else if (appName.equals("flash")) {
                url = "market://details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
            } else if (appName.equals("timer")) {
                url = "market://details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
            } else if (appName.equals("basic")) {
                url = "market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
            } else if (appName.equals("currency")) {
                url = "market://details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
            } else if (appName.equals("interest")) {
                url = "market://details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
            } else if (appName.equals("dday")) {
                url = "market://details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
            } else if (appName.equals("discount")) {
                url = "market://details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
            } else if (appName.equals("loan")) {
                url = "market://details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
            } else if (appName.equals("unit")) {
                url = "market://details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
            } else if (appName.equals("health")) {
                url = "market://details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
            } else if (appName.equals("tip")) {
                url = "market://details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
            } else if (appName.equals("vat")) {
                url = "market://details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
            } else if (appName.equals("fuel")) {
                url = "market://details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
            } else if (appName.equals("shopping")) {
                url = "market://details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";
            }
        } else if (store == StoreType.TSTORE) {
            // The TSTORE table covers the same seventeen names as the Google Play table, each
            // mapped to a short web link.
            if (appName.equals("calc")) {
                url = "http://tsto.re/0000666974";
            } else if (appName.equals("level")) {
                url = "http://tsto.re/0000326738";
            } else if (appName.equals("green")) {
                url = "http://tsto.re/0000311131";
            } else if (appName.equals("flash")) {
                url = "http://tsto.re/0000662769";
            } else if (appName.equals("timer")) {
                url = "http://tsto.re/0000650351";
            } else if (appName.equals("basic")) {
                url = "http://tsto.re/0000670288";
            } else if (appName.equals("currency")) {
                url = "http://tsto.re/0000670289";
            } else if (appName.equals("interest")) {
                url = "http://tsto.re/0000670290";
            } else if (appName.equals("dday")) {
                url = "http://tsto.re/0000670291";
            } else if (appName.equals("discount")) {
                url = "http://tsto.re/0000670292";
            } else if (appName.equals("loan")) {
                url = "http://tsto.re/0000670293";
            } else if (appName.equals("unit")) {
                url = "http://tsto.re/O000695615";
            } else if (appName.equals("health")) {
                url = "http://tsto.re/0000695617";
            } else if (appName.equals("tip")) {
                url = "http://tsto.re/0000695618";
            } else if (appName.equals("vat")) {
                url = "http://tsto.re/0000695619";
            } else if (appName.equals("fuel")) {
                url = "http://tsto.re/0000695620";
            } else if (appName.equals("shopping")) {
                url = "http://tsto.re/0000695621";
            }
        } else if (store == StoreType.SAMSUNGAPPS) {
            // SAMSUNGAPPS knows only the first five names; any other name leaves url null.
            if (appName.equals("calc")) {
                url = "samsungapps://ProductDetail/com.bellatia.calc";
            } else if (appName.equals("level")) {
                url = "samsungapps://ProductDetail/com.bellatia.level";
            } else if (appName.equals("green")) {
                url = "samsungapps://ProductDetail/com.bellatia.green";
            } else if (appName.equals("flash")) {
                url = "samsungapps://ProductDetail/com.bellatia.flash";
            } else if (appName.equals("timer")) {
                url = "samsungapps://ProductDetail/com.bellatia.timer";
            }
        }

        // Unknown names, and stores with no table here (AMAZON, XIAOMI, OTHERS), end at this point
        // and nothing is opened.
        if (url == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Every name that can reach this catch has a web listing below, so url is always
            // replaced. For example, "unit" under GOOGLEPLAY turns its market: link into the https
            // listing. A failure of this second launch is not caught.
            if (appName.equals("calc")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
            } else if (appName.equals("level")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
            } else if (appName.equals("green")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
            } else if (appName.equals("flash")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
            } else if (appName.equals("timer")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
            } else if (appName.equals("basic")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
            } else if (appName.equals("currency")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
            } else if (appName.equals("interest")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
            } else if (appName.equals("dday")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
            } else if (appName.equals("discount")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
            } else if (appName.equals("loan")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
            } else if (appName.equals("unit")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
            } else if (appName.equals("health")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
            } else if (appName.equals("tip")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
            } else if (appName.equals("vat")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
            } else if (appName.equals("fuel")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
            } else if (appName.equals("shopping")) {
                url = "https://play.google.com/store/apps/details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Null until the first sendEvent call; after that it is kept for the life of this Application
     * instance.
     */
    private Tracker tracker = null;

    /**
     * 트래킹 전송
     */
    public final void sendEvent(String category, String action, String label, Long value) {
        // The first call builds the tracker from the R.xml.analytics configuration and turns on
        // advertising-ID collection. Later calls skip straight to sending.
        if (tracker == null) {
            if (tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                tracker = analytics.newTracker(R.xml.analytics);
                tracker.enableAdvertisingIdCollection(true);
            }
        }
        // Each call sends one event hit with category, action, label and value exactly as passed
        // in.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
}
