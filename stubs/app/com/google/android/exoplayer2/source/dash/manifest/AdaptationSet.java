// Stand-in for ExoPlayer's DASH AdaptationSet (not served here): track type (1 audio, 2 video) and
// its representations.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.List;

public final class AdaptationSet {
    public final int type;
    public final List<Representation> representations;

    public AdaptationSet(int type, List<Representation> representations) {
        this.type = type;
        this.representations = representations;
    }
}
