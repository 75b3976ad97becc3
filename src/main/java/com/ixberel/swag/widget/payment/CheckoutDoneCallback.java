/*
 * Dialog-dismiss callback that schedules the payment widget's reset and then posts an
 * EmptyEventMarker on the default EventBus.
 */
package com.ixberel.swag.widget.payment;

import com.ixberel.swag.eventbus.EmptyEventMarker;
import com.ixberel.swag.utils.DialogFactory.DialogCallback;

import org.greenrobot.eventbus.EventBus;

final class CheckoutDoneCallback implements DialogCallback {

    private final PaymentWidget widget;

    CheckoutDoneCallback(PaymentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onDismissed() {
        // resetPaymentView only queues the reset on the view's message queue, so it runs after
        // this method returns.
        widget.resetPaymentView();
        EventBus.getDefault().post(new EmptyEventMarker());
    }
}
