package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.ChatMessage;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Result of the server delete of a chat message whose row is already gone; a failure is told with
 * a toast.
 */
final class DeleteMessageObserver extends DisposableCompletableObserver {
    private final ChatRoomActivity activity;
    private final ChatMessage message;

    DeleteMessageObserver(ChatRoomActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onComplete() {
        com.orhanobut.logger.Logger.d("deleted " + message.getMessageId());
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        if (!activity.isFinishing()) {
            android.widget.Toast.makeText(activity, R.string.error_delete_message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
