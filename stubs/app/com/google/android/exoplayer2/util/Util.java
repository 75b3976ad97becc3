// Stand-in for ExoPlayer's Util (not served here): areEqual, null-safe.
package com.google.android.exoplayer2.util;

public final class Util {
    private Util() {
    }

    public static boolean areEqual(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
