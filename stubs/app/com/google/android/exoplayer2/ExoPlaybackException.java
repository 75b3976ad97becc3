// Stand-in for ExoPlayer's ExoPlaybackException (not served here): a playback failure; its cause says why.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
