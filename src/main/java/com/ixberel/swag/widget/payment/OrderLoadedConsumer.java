/*
 * Receives the created order, stores it on the presenter and asks the Google Pay client whether
 * the device can pay by card or tokenized card. WalletTaskListener finishes the job by filtering,
 * showing and preselecting the order's payment sources. Progress is switched on here and switched
 * off again by that listener when the wallet query completes.
 */
package com.ixberel.swag.widget.payment;

import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.WalletConstants;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;

import io.reactivex.functions.Consumer;

final class OrderLoadedConsumer implements Consumer {
    private final PaymentPresenter presenter;

    @Override
    public void accept(Object o) {
        PaymentPresenter presenter = this.presenter;

        presenter.order = (StripeOrder) o;
        // An order whose source list is null or empty is rejected with an exception before any
        // wallet query starts.
        if (presenter.order.getSources() == null || presenter.order.getSources().isEmpty()) {
            throw new NullPointerException("ERROR: Payment sources is empty");
        }
        StripeOrder order = presenter.order;

        // Load available payment methods.
        presenter.widget.setButtonProgress(true);
        presenter.loading = true;

        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .build();

        presenter.googlePayClient.isReadyToPay(request)
                .addOnCompleteListener(new WalletTaskListener(presenter, order));
    }

    OrderLoadedConsumer(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
