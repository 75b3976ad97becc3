// Stand-in for ExoPlayer's DashMediaSource (not served here): names the manifest a player is prepared with; the
// stand-in loads nothing.
package com.google.android.exoplayer2.source.b;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class c {
    public final Uri manifestUri;

    public c(Uri manifestUri, HttpDataSource.b manifestDataSourceFactory, f.a_2 chunkSourceFactory, Handler eventHandler) {
        this.manifestUri = manifestUri;
    }
}
