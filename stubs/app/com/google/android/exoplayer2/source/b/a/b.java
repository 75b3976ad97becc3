// Stand-in for ExoPlayer's DashManifest (not served here): a() = period count, a(i) = period i.
package com.google.android.exoplayer2.source.b.a;

import java.util.List;

public final class b {
    private final List<Period> periods;

    public b(List<Period> periods) {
        this.periods = periods;
    }

    public int a() {
        return periods.size();
    }

    public Period a(int index) {
        return periods.get(index);
    }
}
