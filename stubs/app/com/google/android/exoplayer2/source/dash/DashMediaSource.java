// Stand-in for ExoPlayer's DashMediaSource (not served here): names the manifest a player is prepared with; the
// stand-in loads nothing.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DashMediaSource {
    public final Uri manifestUri;

    public DashMediaSource(Uri manifestUri, HttpDataSource.Factory manifestDataSourceFactory, DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler) {
        this.manifestUri = manifestUri;
    }
}
