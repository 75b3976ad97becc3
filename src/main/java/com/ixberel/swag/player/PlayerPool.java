/*
 * Keeps a fixed set of VideoPlayer instances, created up front, and hands them out by list index.
 * A caller claims an index with acquireFreePlayer, prepares it with a URL and event listener,
 * drives it through play, pause, volume and repeat calls, then gives it back with releasePlayer,
 * whose stop marks the player available again. Index -1 means no player was free, and each
 * per-index method ignores negative indices, so a failed acquire can be passed through without
 * checks.
 */
package com.ixberel.swag.player;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.google.android.exoplayer2.Player;
import com.ixberel.swag.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public final class PlayerPool {
    /**
     * Filled once in the constructor, and nothing in this class removes entries, so indices handed
     * out by acquireFreePlayer keep pointing at the same player.
     */
    public final List<VideoPlayer> players = new ArrayList<>();

    public PlayerPool(Context context, int poolSize) {
        for (int i = 0; i < poolSize; i++) {
            players.add(new VideoPlayer(context));
        }
    }

    /**
     * Synchronized so two callers scanning at once cannot claim the same player; the lowest free
     * index wins, e.g. with players 0 and 1 busy and 2 free it returns 2.
     */
    public final synchronized int acquireFreePlayer() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).isAvailable()) {
                players.get(i).setAvailable(false);
                return i;
            }
        }
        return -1;
    }

    public final VideoPlayer getPlayerAt(int playerIndex) {
        if (playerIndex < 0) return null;
        return players.get(playerIndex);
    }

    public final void preparePlayer(int playerIndex, String videoUrl, Player.EventListener eventListener) {
        if (playerIndex < 0) return;
        // Detaching first drops the previous user's listener, so it stops getting events once this
        // slot plays a new video.
        players.get(playerIndex).removeEventListener();
        players.get(playerIndex).setEventListener(eventListener);
        players.get(playerIndex).prepare(videoUrl);
    }

    /**
     * Remember to removeEventListener
     */
    public final void releasePlayer(int playerIndex) {
        if (playerIndex < 0) return;
        players.get(playerIndex).removeEventListener();
        players.get(playerIndex).stop();
    }

    public final void selectVideoTrack(int playerIndex, MediaUtils.VideoTrackId videoTrackId) {
        if (playerIndex < 0) return;
        String.format("%d, %s", playerIndex, videoTrackId.name());
        players.get(playerIndex).selectVideoTrack(videoTrackId);
    }

    public final void play(int playerIndex) {
        if (playerIndex < 0) return;
        players.get(playerIndex).setPlayWhenReady(true);
    }
    public final void pause(int playerIndex) {
        if (playerIndex < 0) return;
        players.get(playerIndex).setPlayWhenReady(false);
    }

    public final void releaseAll() {
        Logger.d("PlayerController is released");
        for (VideoPlayer video : players) {
            video.release();
        }
    }

    public final void setVolume(int playerIndex, float volume) {
        if (playerIndex < 0) return;
        players.get(playerIndex).player.setVolume(volume);
    }

    public final void setMuted(int playerIndex, boolean isMuted) {
        if (playerIndex < 0) return;
        // Muting sets volume 0 and unmuting sets full volume 1, which discards any level chosen
        // through setVolume.
        players.get(playerIndex).player.setVolume(isMuted ? 0f : 1f);
    }

    public final void setRepeatMode(int playerIndex, int repeatMode) {
        if (playerIndex < 0) return;
        players.get(playerIndex).player.setRepeatMode(repeatMode);
    }
}
