// Stand-in for ExoPlayer's DASH Representation (not served here): format, base URL and
// initialization segment URI.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.Format;

public final class Representation {
    public final Format format;
    public final String baseUrl;
    public final RangedUri initializationUri;

    public Representation(Format format, String baseUrl, RangedUri initializationUri) {
        this.format = format;
        this.baseUrl = baseUrl;
        this.initializationUri = initializationUri;
    }
}
