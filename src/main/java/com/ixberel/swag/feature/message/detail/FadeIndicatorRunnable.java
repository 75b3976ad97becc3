package com.ixberel.swag.feature.message.detail;

/**
 * Fades the indicator text to transparent over 300 ms. It is skipped when the indicator view is
 * null.
 */
final class FadeIndicatorRunnable implements Runnable {
    private final MessageDetailActivity$1 host;

    FadeIndicatorRunnable(MessageDetailActivity$1 host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.this$0.mTextIndicator != null) {
            this.host.this$0.mTextIndicator.animate().alpha(0.0f).setDuration(300).setListener(new MessageDetailActivity$1$1(host)).start();
        }
    }
}
