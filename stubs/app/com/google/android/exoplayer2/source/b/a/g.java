// Stand-in for ExoPlayer's DASH Representation (not served here): c = format, d = base URL,
// g = initialization segment URI.
package com.google.android.exoplayer2.source.b.a;

import com.google.android.exoplayer2.Format;

public final class g {
    public final Format c;
    public final String d;
    public final RangedUri g;

    public g(Format format, String baseUrl, RangedUri initializationUri) {
        c = format;
        d = baseUrl;
        g = initializationUri;
    }
}
