/*
 * Dialog-dismiss callback that posts an EmptyEventMarker on the default EventBus and then
 * schedules the payment widget's reset, the reverse order of CheckoutDoneCallback.
 */
package com.ixberel.swag.widget.payment;

import com.ixberel.swag.eventbus.EmptyEventMarker;
import com.ixberel.swag.utils.DialogFactory.DialogCallback;

import org.greenrobot.eventbus.EventBus;

final class CheckoutDoneResetCallback implements DialogCallback {

    private final PaymentWidget widget;

    CheckoutDoneResetCallback(PaymentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onDismissed() {
        EventBus.getDefault().post(new EmptyEventMarker());
        // The reset is queued rather than run here.
        widget.resetPaymentView();
    }
}
