/*
 * Turns a debounced checkout click into a presenter checkout call for the widget's cart and its
 * currently selected payment source.
 */
package com.ixberel.swag.widget.payment;

import io.reactivex.functions.Consumer;

final class CheckoutConsumer implements Consumer {

    private final PaymentWidget widget;

    CheckoutConsumer(PaymentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void accept(Object o) {
        // A click that arrives before any source is picked does nothing.
        if (widget.selectedSource != null) {
            widget.presenter.checkout(widget.cart, widget.selectedSource);
        }
    }
}
