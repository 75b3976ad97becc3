// Stand-in for ExoPlayer's TrackGroupArray (not served here): length and the track groups.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;
    public final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        length = trackGroups.length;
        this.trackGroups = trackGroups;
    }
}
