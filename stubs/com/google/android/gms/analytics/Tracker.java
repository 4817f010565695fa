// Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics): events are accepted and dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
