/*
 * Click handler for the processing dialog's done button: it dismisses the dialog, then invokes the
 * dialog's dismissal callback if one was given.
 */
package com.ixberel.swag.widget.payment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final StripeProcessingDialog dialog;

    DismissClickListener(StripeProcessingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        if (dialog.callback != null) {
            dialog.callback.onDismissed();
        }
    }
}
