// Stand-in for ExoPlayer's SimpleExoPlayer (not served here): no renderers and no decoding; it keeps the player's
// state (prepared source, play-when-ready, repeat mode, volume, listeners) so the app's player code runs.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.b.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class v {
    private final List<q.b> listeners = new CopyOnWriteArrayList<>();
    private c source;
    private boolean playWhenReady;
    private int repeatMode;
    private float volume = 1f;

    /** prepare(mediaSource) */
    public void a(c mediaSource) {
        source = mediaSource;
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** getPlayWhenReady */
    public boolean b() {
        return playWhenReady;
    }

    /** setRepeatMode (0 off, 1 one, 2 all) */
    public void a(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** setVolume (0..1) */
    public void a(float volume) {
        this.volume = volume;
    }

    /** addListener */
    public void a(q.b listener) {
        listeners.add(listener);
    }

    /** removeListener */
    public void b(q.b listener) {
        listeners.remove(listener);
    }

    /** getRendererType(index): the stand-in has no renderers, so every index is of unknown type (-1). */
    public int b(int rendererIndex) {
        return -1;
    }

    /** stop: the prepared source is dropped. */
    public void f() {
        source = null;
    }

    /** Teardown step the app calls just before g(); the stand-in stops here. */
    public void r() {
        f();
    }

    /** release */
    public void g() {
        f();
        listeners.clear();
    }
}
