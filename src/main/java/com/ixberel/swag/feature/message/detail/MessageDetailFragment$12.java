package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.observer.CallbackObserver;

/** Receives the sender of the shown message, whom replies and analytics name. */
final class MessageDetailFragment$12 extends CallbackObserver<User> {
    private final MessageDetailFragment fragment;

    MessageDetailFragment$12(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItem(User user) {
        this.fragment.sender = user;
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {
    }
}
