/*
 * Dialog confirm callback that clears the refreshing flag and then reloads promotions through the
 * presenter.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.utils.DialogFactory.ConfirmCallback;

final class RefreshFinishCallback implements ConfirmCallback {

    private final MainActivity activity;

    @Override
    public final void onConfirmed() {
        activity.refreshing = false;
        activity.presenter.loadPromotions();
    }

    RefreshFinishCallback(MainActivity activity) {
        this.activity = activity;
    }
}
