// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (crash reporting): a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Reports no crashes, unlike the real kit.
 */
public class Crashlytics extends Kit {
}
