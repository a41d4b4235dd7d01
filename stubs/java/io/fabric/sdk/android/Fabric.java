// Stand-in for Fabric: kits are not started offline.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Starts no kits, unlike Fabric.
     */
    public static void with(Context context, Kit... kits) {
    }
}
