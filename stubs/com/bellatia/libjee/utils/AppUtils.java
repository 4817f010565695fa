// Stands in for the maker's helper library com.bellatia.libjee (app and screen helpers), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class AppUtils {
    /** The OVERLAY colour filter exists (API 11). */
    public static boolean colorFilterEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static boolean isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private static DisplayMetrics metrics() {
        return PApplication.getContext().getResources().getDisplayMetrics();
    }

    private static Configuration config() {
        return PApplication.getContext().getResources().getConfiguration();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) PApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float dpToPx(float dp) {
        return dp * getDensity();
    }

    /** Banner height in px: 90 dp on tablets, 50 dp otherwise. */
    public static float getAdHeight() {
        return dpToPx(isTablet() ? 90 : 50);
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The static int field name of resClass, or 0 when there is none. */
    public static int getResourceId(String name, Class<?> resClass) {
        try {
            return resClass.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static float getScreenWidth() {
        return metrics().widthPixels;
    }

    public static float getScreenHeight() {
        return metrics().heightPixels;
    }

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(final View view) {
        view.requestFocus();
        view.post(() -> ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    public static boolean isPortrait() {
        return config().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape() {
        return config().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        return config().smallestScreenWidthDp >= 600;
    }
}
