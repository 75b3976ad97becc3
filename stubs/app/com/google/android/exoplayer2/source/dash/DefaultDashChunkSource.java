// Stand-in for ExoPlayer's DefaultDashChunkSource (not served here): only its Factory over a data source factory.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class DefaultDashChunkSource {
    private DefaultDashChunkSource() {
    }

    public static final class Factory {
        public Factory(HttpDataSource.Factory dataSourceFactory) {
        }
    }
}
