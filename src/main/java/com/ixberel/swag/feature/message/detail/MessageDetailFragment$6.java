package com.ixberel.swag.feature.message.detail;

import android.view.View;

/** The favourite toggle of a detail page: its new checked state is sent to the server. */
final class MessageDetailFragment$6 implements View.OnClickListener {
    private final MessageDetailFragment fragment;

    MessageDetailFragment$6(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleFavorite(this.fragment.mToggleFavorite.isChecked());
    }
}
