/*
 * Positive-button action for the tutorial-complete dialog. It logs a "complete" tutorial click,
 * dismisses the dialog and then calls the ConfirmCallback, which must not be null.
 */
package com.ixberel.swag.utils;

import com.ixberel.swag.widget.dialog.SwagDialog;

final class TutorialCompleteListener implements SwagDialog.ActionListener {
    private final DialogFactory.ConfirmCallback listener;

    @Override public final void onAction(SwagDialog dialog) {
        DialogFactory.ConfirmCallback listener = this.listener;
        AnalyticsEvents.trackTutorialPopupClick("complete");
        dialog.dismiss();
        listener.onConfirmed();
    }

    TutorialCompleteListener(DialogFactory.ConfirmCallback listener) {
        this.listener = listener;
    }
}
