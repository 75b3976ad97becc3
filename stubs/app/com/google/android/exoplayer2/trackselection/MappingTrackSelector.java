// Stand-in for ExoPlayer's MappingTrackSelector (not served here): selection overrides by renderer index,
// the current MappedTrackInfo (null until tracks are known; the stand-in player never maps any) and
// the player's InvalidationListener. MappedTrackInfo: length = renderer count, trackGroups = track groups per renderer.
package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.Map;

public abstract class MappingTrackSelector {
    public final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new SparseArray<>();
    public MappedTrackInfo currentMappedTrackInfo;
    public InvalidationListener listener;

    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }

    public static final class MappedTrackInfo {
        public final int length;
        public final TrackGroupArray[] trackGroups;

        public MappedTrackInfo(TrackGroupArray[] trackGroups) {
            length = trackGroups.length;
            this.trackGroups = trackGroups;
        }
    }

    public static final class SelectionOverride {
        private final TrackSelection.Factory factory;
        private final int groupIndex;
        private final int[] tracks;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SelectionOverride)) return false;
            SelectionOverride other = (SelectionOverride) o;
            return factory == other.factory && groupIndex == other.groupIndex && Arrays.equals(tracks, other.tracks);
        }

        @Override
        public int hashCode() {
            return 31 * groupIndex + Arrays.hashCode(tracks);
        }
    }
}
