/*
 * Closes the purchase-failed popup and then ends the result activity; it serves as that popup's
 * positive-button listener.
 */
package com.ixberel.swag.feature.purchase.stripe.result;

import com.ixberel.swag.widget.dialog.SwagDialog;

final class FinishOnDismissListener implements SwagDialog.ActionListener {
    private final StripePurchaseResultActivity activity;

    @Override
    public final void onAction(SwagDialog dialog) {
        // Only a showing dialog is dismissed, but the activity is finished either way.
        if (dialog.isShowing()) dialog.dismiss();
        activity.finish();
    }

    FinishOnDismissListener(StripePurchaseResultActivity activity) {
        this.activity = activity;
    }
}
