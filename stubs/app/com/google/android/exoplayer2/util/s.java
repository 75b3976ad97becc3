// Stand-in for ExoPlayer's Util (not served here): a(x, y) = areEqual, null-safe.
package com.google.android.exoplayer2.util;

public final class s {
    private s() {
    }

    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
