package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

/**
 * Shows the loading error toast and prints the stack trace. The page load reports on its io
 * thread, so the toast is shown on the UI thread.
 */
final class ErrorToastConsumer implements Consumer {
    ErrorToastConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Object obj) {
        ErrorToastConsumer errorToastConsumer = this;
        errorToastConsumer.activity.runOnUiThread(() -> ToastUtils2.show(errorToastConsumer.activity, R.string.error_loading));
        ((Throwable) obj).printStackTrace();
    }

    private final ChatRoomActivity activity;
}
