/*
 * Refreshes a row's discount countdown text once per second for as long as the timer runs.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.os.CountDownTimer;

import com.ixberel.swag.data.api.model.MessagePack;

public final class CountdownTimer extends CountDownTimer {
    final MessagePackItemView itemView;
    final MessagePack.Discount discount;

    public CountdownTimer(MessagePackItemView itemView, MessagePack.Discount discount) {
        // The total is Integer.MAX_VALUE milliseconds (about 24.8 days) with 1000 ms ticks. The
        // row stops the timer by cancelling it, and onFinish does nothing.
        super(Integer.MAX_VALUE, 1000);
        this.itemView = itemView;
        this.discount = discount;
    }

    public final void onTick(long millisUntilFinished) {
        itemView.updateDiscountCountdown(discount);
    }

    public final void onFinish() {
    }
}
