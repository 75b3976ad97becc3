/*
 * Error handler for the activity's Rx streams. It prints the throwable's stack trace, then passes
 * the activity and the error_downloading string to ToastUtils2.show.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

final class ActivityErrorConsumer implements Consumer<Throwable> {
    private final MessageDetailActivity activity;

    ActivityErrorConsumer(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils2.show(activity, R.string.error_downloading);
    }
}
