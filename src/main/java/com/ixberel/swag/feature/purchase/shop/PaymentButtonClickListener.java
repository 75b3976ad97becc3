/*
 * Confirm-button handler of the payment-method dialog: it notifies the dialog's listener when one
 * is set, then always closes the dialog.
 */
package com.ixberel.swag.feature.purchase.shop;

import android.view.View;

final class PaymentButtonClickListener implements View.OnClickListener {

    private final SelectPaymentWayDialog dialog;

    PaymentButtonClickListener(SelectPaymentWayDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        if (dialog.paymentListener != null) {
            dialog.paymentListener.onPaymentMethodSelected();
        }
        dialog.dismiss();
    }
}
