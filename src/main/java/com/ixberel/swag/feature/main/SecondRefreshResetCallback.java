/*
 * Dialog confirm callback that only clears the activity's refreshing flag, doing the same as
 * FirstRefreshResetCallback.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.utils.DialogFactory.ConfirmCallback;

final class SecondRefreshResetCallback implements ConfirmCallback {

    private final MainActivity activity;

    @Override
    public final void onConfirmed() {
        activity.refreshing = false;
    }

    SecondRefreshResetCallback(MainActivity activity) {
        this.activity = activity;
    }
}
