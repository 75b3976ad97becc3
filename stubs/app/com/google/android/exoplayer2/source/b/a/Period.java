// Stand-in for ExoPlayer's DASH Period (not served here; the app never names it): c = its adaptation sets.
package com.google.android.exoplayer2.source.b.a;

import java.util.List;

public final class Period {
    public final List<a_2> c;

    public Period(List<a_2> adaptationSets) {
        c = adaptationSets;
    }
}
