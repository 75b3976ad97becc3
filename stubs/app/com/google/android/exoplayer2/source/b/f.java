// Stand-in for ExoPlayer's DefaultDashChunkSource (not served here): a_2 = its Factory over a data source factory.
package com.google.android.exoplayer2.source.b;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class f {
    private f() {
    }

    public static final class a_2 {
        public a_2(HttpDataSource.b dataSourceFactory) {
        }
    }
}
