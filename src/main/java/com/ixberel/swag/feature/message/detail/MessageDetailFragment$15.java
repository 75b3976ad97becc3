package com.ixberel.swag.feature.message.detail;

import android.view.View;

import com.ixberel.swag.utils.IntentNavigator;

/** The sender's avatar on a detail page opens the sender's profile. */
final class MessageDetailFragment$15 implements View.OnClickListener {
    private final MessageDetailFragment fragment;

    MessageDetailFragment$15(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.openProfileById(this.fragment.getActivity(), this.fragment.message.getSender(), "message");
    }
}
