// Stand-in for ExoPlayer's TrackGroup (not served here): length and the formats.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

public final class TrackGroup {
    public final int length;
    public final Format[] formats;

    public TrackGroup(Format... formats) {
        length = formats.length;
        this.formats = formats;
    }
}
