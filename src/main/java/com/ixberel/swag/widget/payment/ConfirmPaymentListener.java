/*
 * Forwards the confirm dialog's key to the presenter, together with the widget's current cart and
 * selected source, to finish checkout.
 */
package com.ixberel.swag.widget.payment;

final class ConfirmPaymentListener implements PaymentConfirmDialog.Callback {

    private final PaymentWidget widget;

    ConfirmPaymentListener(PaymentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onConfirm(String key) {
        widget.presenter.checkoutConfirmed(widget.cart, widget.selectedSource, key);
    }
}
