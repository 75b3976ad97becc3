// Stand-in for ExoPlayer's MappingTrackSelector (not served here): a = selection overrides by renderer index,
// b_3 = the current MappedTrackInfo (null until tracks are known; the stand-in player never maps any),
// c = the player's InvalidationListener (b() = onTrackSelectionsInvalidated).
// Nested: a_2 = MappedTrackInfo (a = renderer count, b = track groups per renderer), b = SelectionOverride.
package com.google.android.exoplayer2.b;

import android.util.SparseArray;

import com.google.android.exoplayer2.source.m;

import java.util.Arrays;
import java.util.Map;

public abstract class d {
    public final SparseArray<Map<m, b>> a = new SparseArray<>();
    public a_2 b_3;
    public InvalidationListener c;

    public interface InvalidationListener {
        void b();
    }

    public static final class a_2 {
        public final int a;
        public final m[] b;

        public a_2(m[] trackGroups) {
            a = trackGroups.length;
            b = trackGroups;
        }
    }

    public static final class b {
        private final e.a_2 factory;
        private final int groupIndex;
        private final int[] tracks;

        public b(e.a_2 factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof b)) return false;
            b other = (b) o;
            return factory == other.factory && groupIndex == other.groupIndex && Arrays.equals(tracks, other.tracks);
        }

        @Override
        public int hashCode() {
            return 31 * groupIndex + Arrays.hashCode(tracks);
        }
    }
}
