// Stand-in for ExoPlayer's Format (not served here): a media format; a = its id (a DASH representation id).
package com.google.android.exoplayer2;

public final class Format {
    public final String a;

    public Format(String id) {
        a = id;
    }
}
