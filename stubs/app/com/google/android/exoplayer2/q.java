// Stand-in for ExoPlayer's Player (not served here): b = Player.EventListener, a = Player.DefaultEventListener.
package com.google.android.exoplayer2;

public interface q {

    interface b {
        void onPlayerError(ExoPlaybackException error);
    }

    abstract class a implements b {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }
    }
}
