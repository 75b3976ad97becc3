// Stand-in for ExoPlayer's SimpleExoPlayer (not served here): no renderers and no decoding; it keeps the player's
// state (prepared source, play-when-ready, repeat mode, volume, listeners) so the app's player code runs.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private DashMediaSource source;
    private boolean playWhenReady;
    private int repeatMode;
    private float volume = 1f;

    public void prepare(DashMediaSource mediaSource) {
        source = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** 0 off, 1 one, 2 all */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** 0..1 */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** The stand-in has no renderers, so every index is of unknown type (-1). */
    public int getRendererType(int rendererIndex) {
        return -1;
    }

    /** The prepared source is dropped. */
    public void stop() {
        source = null;
    }

    /** Teardown step the app calls just before release(); the stand-in stops here. */
    public void r() {
        stop();
    }

    public void release() {
        stop();
        listeners.clear();
    }
}
