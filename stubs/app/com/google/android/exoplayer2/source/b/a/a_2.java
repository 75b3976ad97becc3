// Stand-in for ExoPlayer's DASH AdaptationSet (not served here): b = track type (1 audio, 2 video),
// c = its representations.
package com.google.android.exoplayer2.source.b.a;

import java.util.List;

public final class a_2 {
    public final int b;
    public final List<g> c;

    public a_2(int type, List<g> representations) {
        b = type;
        c = representations;
    }
}
