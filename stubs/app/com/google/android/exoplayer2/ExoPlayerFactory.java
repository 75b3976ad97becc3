// Stand-in for ExoPlayer's ExoPlayerFactory (not served here).
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, com.google.android.exoplayer2.b.b trackSelector) {
        return new SimpleExoPlayer();
    }
}
