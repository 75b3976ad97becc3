/*
 * Fades the activity's text indicator to fully transparent over 300 ms and passes the end of the
 * animation to HideIndicatorAnimatorListener. Nothing happens if the indicator is null.
 */
package com.ixberel.swag.feature.message.detail;

final class FadeIndicatorRunnable implements Runnable {
    private final MessageDetailActivity host;

    FadeIndicatorRunnable(MessageDetailActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.mTextIndicator != null) {
            this.host.mTextIndicator.animate().alpha(0.0f).setDuration(300).setListener(new HideIndicatorAnimatorListener(host)).start();
        }
    }
}
