/*
 * Wraps one SimpleExoPlayer that streams DASH video over OkHttp, together with its track selector,
 * so a pool can reuse it across videos. The constructor builds the player paused and silent;
 * prepare loads a manifest URL, selectVideoTrack forces the video format whose id matches a track
 * enum ordinal, and stop hands it back to the pool by marking it available. The eventListener
 * field remembers the listener added through setEventListener so removeEventListener can detach it
 * before the next one is attached. release tears the player down for good.
 */
package com.ixberel.swag.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.TrackSelectionHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class VideoPlayer {
    private DefaultTrackSelector trackSelector;
    private final Context context;
    private final Handler handler;
    private final HttpDataSource.Factory dataSourceFactory;
    public SimpleExoPlayer player;
    private Player.EventListener eventListener;
    /**
     * Pool claim flag, read and written only through the synchronized accessors; true means the
     * pool may hand this player out.
     */
    private boolean available = true;

    public VideoPlayer(Context context) {
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one; the DASH source in prepare posts its events to this
        // handler.
        handler = new Handler();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        OkHttpClient okHttpClient = ApiHelper.getHttpClientInstance(this.context);
        String userAgent = HttpUtils.buildUserAgent(this.context);

        SessionManager.getInstance(context).getToken();
        dataSourceFactory = MediaUtils.createHttpDataSourceFactory(okHttpClient, userAgent, MediaUtils.bandwidthMeter);

        TrackSelectionHelper trackSelectionHelper = new TrackSelectionHelper(trackSelector);

        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.setPlayWhenReady(false);
        player.setRepeatMode(0);

        // attach listener
        boolean shouldSupportDebugLog = ((GlobalContext) context.getApplicationContext()).isDebuggable();

        // The application context must be a GlobalContext or the cast above throws; the track
        // selection helper is attached as a listener only when that application reports itself
        // debuggable.
        if (shouldSupportDebugLog) {
            player.addListener(trackSelectionHelper);
        }
        // Starts silent; PlayerPool.setMuted or setVolume raises the level later.
        player.setVolume(0.0F);
    }

    /**
     * Call removeEventListener first: this overwrites the stored reference, so a listener added
     * earlier and not removed can no longer be detached through this class.
     */
    public final void setEventListener(Player.EventListener eventListener) {
        this.eventListener = eventListener;
        player.addListener(this.eventListener);
    }

    public final void removeEventListener() {
        if (player == null || eventListener == null) return;
        player.removeListener(eventListener);
    }

    public final void release() {
        if (player != null) {
            removeEventListener();
            player.r();
            player.release();
            // release is one-way: with player and trackSelector null, stop, setPlayWhenReady and
            // removeEventListener return early, while prepare and selectVideoTrack cannot be used
            // again.
            player = null;
        }
        trackSelector = null;
    }

    public final SimpleExoPlayer getPlayer() {
        return player;
    }

    public final void selectVideoTrack(MediaUtils.VideoTrackId trackID) {
        // The mapped track info is null until the selector has run for a prepared source, in which
        // case the call does nothing.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.currentMappedTrackInfo;
        if (mappedTrackInfo == null) return;

        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.trackGroups[rendererIndex];
            if (rendererTrackGroups.length > 0) {
                for (int index = 0; index < rendererTrackGroups.length; index++) {
                    TrackGroup trackGroup = rendererTrackGroups.trackGroups[index];
                    // Formats are scanned from last to first, so if several formats in one group
                    // share the matching id, the one with the highest index is chosen.
                    for (int formatIndex = trackGroup.length - 1; formatIndex >= 0; formatIndex--) {
                        Format trackFormat = trackGroup.formats[formatIndex];
                        // video renderers only
                        if (player.getRendererType(rendererIndex) == 2) {
                            String trackName = trackFormat.id.toLowerCase().trim();
                            // A format matches when its lowercased, trimmed id equals the enum
                            // ordinal as text; e.g. a constant with ordinal 2 selects the format
                            // whose id is "2".
                            if (!TextUtils.isEmpty(trackName) && trackName.equals(String.valueOf(trackID.ordinal()))) {
                                String message = "Play " + trackID.name();
                                MappingTrackSelector.SelectionOverride override = new MappingTrackSelector.SelectionOverride(MediaUtils.defaultFactory, index, formatIndex);
                                DefaultTrackSelector trackSelector = this.trackSelector;
                                // Overrides are kept per renderer index and then per that
                                // renderer's TrackGroupArray, so the map for this renderer is
                                // created on first use before the entry is added.
                                Map<TrackGroupArray, MappingTrackSelector.SelectionOverride> overrides = trackSelector.selectionOverrides.get(rendererIndex);
                                if (overrides == null) {
                                    overrides = new HashMap<>();
                                    trackSelector.selectionOverrides.put(rendererIndex, overrides);
                                }
                                // The override is stored, and trackSelector.listener called, only when it
                                // differs from the existing entry, so repeating a selection does
                                // nothing.
                                if (!overrides.containsKey(rendererTrackGroups) || !Util.areEqual(overrides.get(rendererTrackGroups), override)) {
                                    overrides.put(rendererTrackGroups, override);
                                    if (trackSelector.listener != null) {
                                        trackSelector.listener.onTrackSelectionsInvalidated();
                                    }
                                }
                                // Returning after the first match means at most one override is
                                // applied per call, even if other groups also hold a matching
                                // format.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void stop() {
        if (player == null) return;
        player.stop();
        // The player is marked available only after stop has ended playback, so the pool never
        // hands out a player that is still playing.
        setAvailable(true);
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        if (player == null) return;
        // Skips the call when the flag already has the wanted value, so repeated play or pause
        // requests do not reach the player.
        if (player.getPlayWhenReady() != playWhenReady) player.setPlayWhenReady(playWhenReady);
    }

    public final synchronized boolean isAvailable() {
        return available;
    }

    public final synchronized void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoPlayer that = (VideoPlayer) o;

        // Equality and hash follow the wrapped player instance, so two wrappers are equal only
        // when they share a player or both have been released.
        if (player != null) return player.equals(that.player);
        else return that.player == null;
    }

    @Override
    public final int hashCode() {
        return player != null ? player.hashCode() : 0;
    }

    public final void prepare(String url) {
        HttpDataSource.Factory dataSourceFactory = MediaUtils.createHttpDataSourceFactory(ApiHelper.getHttpClientInstance(context), HttpUtils.buildUserAgent(context), MediaUtils.bandwidthMeter);
        // The manifest is loaded through the dataSourceFactory field built in the constructor,
        // while chunks go through the factory built just above from the same client, user agent
        // and bandwidth meter.
        DashMediaSource yourMediaSource = new DashMediaSource(Uri.parse(url), this.dataSourceFactory, new DefaultDashChunkSource.Factory(dataSourceFactory), handler);
        String message = "Player prepare " + player.toString() + ", " + url;
        // Playback still waits for play, since the constructor and pool leave playWhenReady false
        // until asked.
        player.prepare(yourMediaSource);
    }
}
