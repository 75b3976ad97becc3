// Stand-in for Fabric, the host of the Crashlytics kits (not served here): it keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static List<Kit> kits;

    private Fabric() {
    }

    public static void with(Context context, Kit... given) {
        kits = Arrays.asList(given);
    }
}
