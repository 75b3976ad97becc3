/*
 * Error handler for chat loading that prints the stack trace and shows the error_loading toast.
 * Unlike ErrorToastConsumer, it calls ToastUtils2.show directly and does not switch to the UI
 * thread.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

final class ErrorLoadingConsumer implements Consumer<Throwable> {
    ErrorLoadingConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils2.show(this.activity, R.string.error_loading);
    }

    private final ChatRoomActivity activity;
}
