// Stand-in for ExoPlayer's TrackGroup (not served here): a = length, b = the formats.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

public final class l {
    public final int a;
    public final Format[] b;

    public l(Format... formats) {
        a = formats.length;
        b = formats;
    }
}
