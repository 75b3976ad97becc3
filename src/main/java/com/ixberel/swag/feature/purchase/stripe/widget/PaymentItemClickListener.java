/*
 * Click handler attached to each payment row. It maps the clicked row to its StripeSource by
 * position, moves the selected flag from the previous source to that one, and highlights the row
 * through PaymentView.setViewSelected.
 */
package com.ixberel.swag.feature.purchase.stripe.widget;

import android.view.View;

final class PaymentItemClickListener implements View.OnClickListener {
    private final PaymentView paymentView;

    PaymentItemClickListener(PaymentView paymentView) {
        this.paymentView = paymentView;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(final View v) {
        // The row position equals the index in sources, because PaymentView adds one row per
        // source in list order; v must be a direct child of the container.
        int indexOfChild = paymentView.mPaymentItemContainer.indexOfChild(v);
        if (paymentView.selectedPayment != null) {
            paymentView.selectedPayment.setSelected(false);
        }
        paymentView.setViewSelected(v);
        paymentView.selectedPayment = paymentView.sources.get(indexOfChild);
        paymentView.selectedPayment.setSelected(true);
    }
}
