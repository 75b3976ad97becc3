// Stand-in for ExoPlayer's AdaptiveTrackSelection (not served here): a_2 = its Factory.
package com.google.android.exoplayer2.b;

public final class c {
    private c() {
    }

    public static final class a_2 implements e.a_2 {
    }
}
