/*
 * Positive-button handler of the address dialog: it closes that dialog, then opens the
 * payment-method dialog. That dialog's listener holds the same tile click handler, so the chosen
 * method can reach the shop activity and its payments client.
 */
package com.ixberel.swag.feature.purchase.shop;

import com.afollestad.materialdialogs.MaterialDialog;

final class InputDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final FakeShopActivity.AddressInputClickListener owner;

    InputDialogCallback(FakeShopActivity.AddressInputClickListener owner) {
        this.owner = owner;
    }

    @Override public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        FakeShopActivity.AddressInputClickListener listener = owner;
        dialog.dismiss();
        SelectPaymentWayDialog paymentDialog = new SelectPaymentWayDialog(dialog.getContext());
        paymentDialog.paymentListener = new PaymentMethodSelectedListener(listener);
        paymentDialog.show();
    }
}
