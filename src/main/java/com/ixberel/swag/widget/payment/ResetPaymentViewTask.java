/*
 * Runnable queued by PaymentWidget.resetPaymentView that hides the payment view, collapses and
 * empties the method list and resets the presenter. It then notifies the state-change listener if
 * one is set.
 */
package com.ixberel.swag.widget.payment;

import static com.ixberel.swag.utils.ViewAnimations.hideView;

final class ResetPaymentViewTask implements Runnable {

    private final PaymentWidget widget;

    ResetPaymentViewTask(PaymentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        PaymentWidget widget = this.widget;
        hideView(widget.mViewPayment);
        widget.collapseSelection();
        widget.presenter.onReset();

        if (widget.stateChangeListener != null) {
            widget.stateChangeListener.onStateChanged();
        }
    }
}
