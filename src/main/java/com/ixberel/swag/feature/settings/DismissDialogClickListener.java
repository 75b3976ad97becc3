/*
 * Listener for a view inside a dialog that dismisses that dialog; it is used for the reply-price
 * dialog's back button.
 */
package com.ixberel.swag.feature.settings;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
