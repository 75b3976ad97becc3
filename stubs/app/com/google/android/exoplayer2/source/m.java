// Stand-in for ExoPlayer's TrackGroupArray (not served here): b = length, c = the track groups.
package com.google.android.exoplayer2.source;

public final class m {
    public final int b;
    public final l[] c;

    public m(l... trackGroups) {
        b = trackGroups.length;
        c = trackGroups;
    }
}
