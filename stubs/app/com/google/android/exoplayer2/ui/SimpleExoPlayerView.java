// Stand-in for ExoPlayer's SimpleExoPlayerView (ExoPlayer is not served here): a plain view that holds the player
// it is given and its resize mode; it renders nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends AspectRatioFrameLayout {
    private SimpleExoPlayer player;
    private boolean controllerVisible;
    private PlaybackControlView.VisibilityListener visibilityListener;

    public SimpleExoPlayerView(Context context) { super(context); }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SimpleExoPlayer getPlayer() { return player; }

    /**
     * The player is only stored here, unlike ExoPlayer's view, which also attaches its video
     * output and controller to the player.
     */
    public void setPlayer(SimpleExoPlayer player) { this.player = player; }

    public void showController() { setControllerVisible(true); }

    public void hideController() { setControllerVisible(false); }

    private void setControllerVisible(boolean visible) {
        if (controllerVisible == visible) return;
        controllerVisible = visible;
        if (visibilityListener != null) visibilityListener.onVisibilityChange(visible ? VISIBLE : GONE);
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) { visibilityListener = listener; }

    public boolean isControllerVisible() { return controllerVisible; }
}
