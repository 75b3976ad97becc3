// Stand-in for ExoPlayer's DefaultTrackSelector (not served here): built from a track-selection factory, which the
// stand-in does not use (nothing is selected without renderers).
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends MappingTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
