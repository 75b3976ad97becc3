/*
 * Runs the same steps as the tutorial-complete action but logs the click as "first": track,
 * dismiss, then call the non-null ConfirmCallback. It is public, so code outside this package can
 * attach it.
 */
package com.ixberel.swag.utils;

import com.ixberel.swag.widget.dialog.SwagDialog;

public final class TutorialFirstListener implements SwagDialog.ActionListener {
    private final DialogFactory.ConfirmCallback listener;

    @Override public final void onAction(SwagDialog dialog) {
        DialogFactory.ConfirmCallback listener = this.listener;
        AnalyticsEvents.trackTutorialPopupClick("first");
        dialog.dismiss();
        listener.onConfirmed();
    }

    public TutorialFirstListener(DialogFactory.ConfirmCallback listener) {
        this.listener = listener;
    }
}
