package com.ixberel.swag.utils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.orhanobut.logger.Logger;

/**
 * Debug listener of a player: logs playback errors together with how many renderers the track
 * selector had mapped tracks for (0 before tracks are known).
 */
public final class TrackSelectionHelper extends Player.DefaultEventListener {
    private final DefaultTrackSelector trackSelector;

    public TrackSelectionHelper(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        int renderers = trackSelector.currentMappedTrackInfo == null ? 0 : trackSelector.currentMappedTrackInfo.length;
        Logger.e(error, "Player error, tracks mapped for %d renderers", renderers);
    }
}
