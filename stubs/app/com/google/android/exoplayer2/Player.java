// Stand-in for ExoPlayer's Player (not served here): its EventListener and DefaultEventListener.
package com.google.android.exoplayer2;

public interface Player {

    interface EventListener {
        void onPlayerError(ExoPlaybackException error);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }
    }
}
