/*
 * Completion action for the source-selection observable. After the styling has run, it reveals the
 * payment root view if it is hidden, except for the "new" type, which keeps it hidden.
 */
package com.ixberel.swag.widget.payment;

import android.view.View;

import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;

import io.reactivex.functions.Action;

import static com.ixberel.swag.utils.ViewAnimations.showView;

final class ShowPaymentViewAction implements Action {

    private final PaymentWidget widget;
    private final StripeSource source;

    ShowPaymentViewAction(PaymentWidget widget, StripeSource source) {
        this.widget = widget;
        this.source = source;
    }

    @Override
    public final void run() {
        PaymentWidget widget = this.widget;
        StripeSource source = this.source;

        // The "new" comparison is case-sensitive, the same as the updater's switch.
        if (widget.mViewPayment.getVisibility() != View.VISIBLE && !source.getType().equals("new")) {
            showView(widget.mViewPayment);
        }
    }
}
