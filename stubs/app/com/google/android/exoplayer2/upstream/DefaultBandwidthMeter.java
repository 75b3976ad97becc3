// Stand-in for ExoPlayer's DefaultBandwidthMeter (not served here): a transfer listener that measures nothing,
// since no adaptive track selection runs here.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener<Object> {

    @Override
    public void onTransferStart(Object source) {
    }

    @Override
    public void onBytesTransferred(Object source, int bytes) {
    }

    @Override
    public void onTransferEnd(Object source) {
    }
}
