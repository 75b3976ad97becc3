/*
 * Starts Google Pay once a payment method is chosen. It builds the request and resolves the
 * payments client's load task against the shop activity with request code 2, so the result arrives
 * in FakeShopActivity.onActivityResult.
 */
package com.ixberel.swag.feature.purchase.shop;

import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.AutoResolveHelper;

final class PaymentMethodSelectedListener implements SelectPaymentWayDialog.PaymentMethodListener {

    private final FakeShopActivity.AddressInputClickListener owner;

    PaymentMethodSelectedListener(FakeShopActivity.AddressInputClickListener owner) {
        this.owner = owner;
    }

    @Override public final void onPaymentMethodSelected() {
        PaymentDataRequest request = FakeShopActivity.createPaymentDataRequest();
        if (request != null) {
            AutoResolveHelper.resolveTask(owner.getActivity().paymentsClient.loadPaymentData(request), owner.getActivity(), 2);
        }
    }
}
