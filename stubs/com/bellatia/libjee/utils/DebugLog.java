// Stands in for the maker's helper library com.bellatia.libjee (debug log), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.util.Log;

public final class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
