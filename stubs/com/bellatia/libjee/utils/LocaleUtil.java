// Stands in for the maker's helper library com.bellatia.libjee (locale and device helpers), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import java.util.Currency;
import java.util.Locale;

public final class LocaleUtil {
    private static final int[] KEY_SOUNDS = { AudioManager.FX_KEY_CLICK, AudioManager.FX_KEYPRESS_STANDARD,
            AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_DELETE, AudioManager.FX_KEYPRESS_RETURN };

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** For example "ko_KR". */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    /** The currency of the default locale, USD when the locale has none. */
    public static Currency getDefaultCurrency() {
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return Currency.getInstance("USD");
        }
    }

    /** Regions whose currency has no minor unit (won, yen ...), where VAT amounts are whole units. */
    public static boolean isEuRegion() {
        return getDefaultCurrency().getDefaultFractionDigits() == 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Plays key sound number keySound (the settings choice) at volume 0..1. */
    public static void playSound(Context context, int keySound, float volume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.playSoundEffect(KEY_SOUNDS[keySound % KEY_SOUNDS.length], volume);
    }

    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
    }

    /** Applies a language code such as "ko" or "pt_BR" to the app's resources; base defaults to the current configuration. */
    public static void updateLocale(Context context, String code, Configuration base) {
        String[] parts = code.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(code);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(base != null ? base : res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Nothing needs preparing before the request pop-ups in this stand-in. */
    public static void prepare() {
    }
}
