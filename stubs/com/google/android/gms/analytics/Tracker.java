// Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics): keeps the last event, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    /** The last event sent, kept so a caller can see what would have been reported. */
    public static Map<String, String> lastHit;

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        // Stores the hit; the real one sends it.
        lastHit = params;
    }
}
