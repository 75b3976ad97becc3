/*
 * Enables checkout on the cart view whenever the payment widget reports a state change; nothing
 * here disables it again.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.ixberel.swag.widget.payment.PaymentWidget;

final class PaymentStateListener implements PaymentWidget.StateChangeListener {

    private final CartPresenterImpl presenter;

    PaymentStateListener(CartPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onStateChanged() {
        presenter.view.setCheckoutEnabled(true);
    }
}
