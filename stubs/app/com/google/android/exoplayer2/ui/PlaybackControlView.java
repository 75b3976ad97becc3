// Stand-in for ExoPlayer's PlaybackControlView (ExoPlayer is not served here): only its controller-visibility
// listener type, which SimpleExoPlayerView tells when its controller shows or hides.
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {
    private PlaybackControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
