// Stand-in for ExoPlayer's Format (not served here): a media format and its id (a DASH representation id).
package com.google.android.exoplayer2;

public final class Format {
    public final String id;

    public Format(String id) {
        this.id = id;
    }
}
