// Stand-in for ExoPlayer's ExoPlayerFactory (not served here): a = newSimpleInstance(context, trackSelector).
package com.google.android.exoplayer2;

import android.content.Context;

public final class h {
    private h() {
    }

    public static v a(Context context, com.google.android.exoplayer2.b.b trackSelector) {
        return new v();
    }
}
