/*
 * Tells the unlock view's listener that the unlock succeeded, if a listener is set.
 */
package com.ixberel.swag.widget;

final class UnlockSuccessAction implements io.reactivex.functions.Action {
    private final UnlockMediaView unlockMediaView;

    @Override
    public final void run() {
        UnlockMediaView mediaView = this.unlockMediaView;
        if (mediaView.listener != null) {
            mediaView.listener.onUnlock();
        }
    }

    UnlockSuccessAction(UnlockMediaView unlockMediaView) {
        this.unlockMediaView = unlockMediaView;
    }
}
