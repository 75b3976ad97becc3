package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

/**
 * Shows the loading error toast and prints the stack trace. The page load reports on its io
 * thread, so the toast is shown on the UI thread.
 */
final class ErrorToastConsumer implements Consumer<Throwable> {
    ErrorToastConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Throwable throwable) {
        this.activity.runOnUiThread(() -> ToastUtils2.show(this.activity, R.string.error_loading));
        throwable.printStackTrace();
    }

    private final ChatRoomActivity activity;
}
