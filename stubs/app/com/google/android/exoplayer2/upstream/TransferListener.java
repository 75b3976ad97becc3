// Stand-in for ExoPlayer's TransferListener (not served here): told when a source starts, moves bytes and ends.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
    void onTransferStart(S source);

    void onBytesTransferred(S source, int bytes);

    void onTransferEnd(S source);
}
