package com.ixberel.swag.feature.chatroom;

import io.reactivex.observers.DisposableObserver;

import com.ixberel.swag.R;

/**
 * Shows whether the chat partner is online as a dot after the title; an error leaves no dot.
 */
final class OnlineStatusObserver extends DisposableObserver<Boolean> {
    private final ChatRoomActivity activity;

    OnlineStatusObserver(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Boolean online) {
        if (activity.mTextTitle == null) return;
        activity.mTextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                Boolean.TRUE.equals(online) ? R.drawable.chat_online_dot : 0, 0);
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        onNext(false);
    }

    @Override
    public final void onComplete() {
    }
}
