// Stand-in for ExoPlayer's DASH Period (not served here; the app never names it): its adaptation sets.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.List;

public final class Period {
    public final List<AdaptationSet> adaptationSets;

    public Period(List<AdaptationSet> adaptationSets) {
        this.adaptationSets = adaptationSets;
    }
}
