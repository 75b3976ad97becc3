/*
 * Enables the unlock view again once its request finishes.
 */
package com.ixberel.swag.widget;

final class UnlockEnableAction implements io.reactivex.functions.Action {
    private final UnlockMediaView unlockMediaView;

    @Override
    public final void run() {
        this.unlockMediaView.setUnlockMediaViewEnable(true);
    }

    UnlockEnableAction(UnlockMediaView unlockMediaView) {
        this.unlockMediaView = unlockMediaView;
    }
}
