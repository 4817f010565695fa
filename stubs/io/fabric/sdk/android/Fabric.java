// Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash-reporting start-up): starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    /**
     * Starts no kits, unlike the real call.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
