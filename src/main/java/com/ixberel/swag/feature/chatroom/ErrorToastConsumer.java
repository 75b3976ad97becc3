package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

/**
 * Shows the loading error toast and prints the stack trace.
 */
final class ErrorToastConsumer implements Consumer {
    ErrorToastConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Object obj) {
        ErrorToastConsumer errorToastConsumer = this;
        ToastUtils2.show(errorToastConsumer.activity, R.string.error_loading);
        ((Throwable) obj).printStackTrace();
    }

    private final ChatRoomActivity activity;
}
