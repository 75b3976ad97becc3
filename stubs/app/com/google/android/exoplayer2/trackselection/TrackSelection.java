// Stand-in for ExoPlayer's TrackSelection (not served here): only its Factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
