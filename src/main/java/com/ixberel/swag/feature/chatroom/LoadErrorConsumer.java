/*
 * Handles a failed load in the chat room by sending the error to Crashlytics, printing its stack
 * trace and showing the "error loading" toast on the activity.
 */
package com.ixberel.swag.feature.chatroom;

import com.crashlytics.android.Crashlytics;
import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer<Throwable> {
    private final ChatRoomActivity activity;

    LoadErrorConsumer(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable error) {
        Crashlytics.logException(error);
        error.printStackTrace();
        ToastUtils2.show(this.activity, R.string.error_loading);
    }
}
