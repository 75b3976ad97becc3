package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

/**
 * Prints the stack trace, then shows the loading error toast.
 */
final class ErrorLoadingConsumer implements Consumer {
    ErrorLoadingConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Object obj) {
        ErrorLoadingConsumer errorLoadingConsumer = this;
        ((Throwable) obj).printStackTrace();
        ToastUtils2.show(errorLoadingConsumer.activity, R.string.error_loading);
    }

    private final ChatRoomActivity activity;
}
