// Stand-in for ExoPlayer's TrackSelection (not served here): a_2 = TrackSelection.Factory.
package com.google.android.exoplayer2.b;

public interface e {

    interface a_2 {
    }
}
