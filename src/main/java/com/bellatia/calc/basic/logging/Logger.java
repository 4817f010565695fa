/*
 * Wraps android.util.Log at the info, warning and error levels behind one static enabled flag. The
 * flag starts false, Java's default for a boolean, and every call is dropped while it stays false.
 */
package com.bellatia.calc.basic.logging;

import android.util.Log;

public final class Logger {

    private static boolean enabled;

    public static void info(final String tag, final Object msg) {
        if (enabled) {
            // String.valueOf lets a null message be logged as "null" without throwing.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warning(final String tag, final Object msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(final String tag, final Object msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
