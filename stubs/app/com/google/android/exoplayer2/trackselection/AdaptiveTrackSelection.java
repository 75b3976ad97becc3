// Stand-in for ExoPlayer's AdaptiveTrackSelection (not served here): only its Factory.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
    }
}
