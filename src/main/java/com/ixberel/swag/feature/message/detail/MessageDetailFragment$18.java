package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.utils.IntentNavigator;
import com.klinker.android.link_builder.Link;

/** A linked @name in a caption opens that user's profile. */
final class MessageDetailFragment$18 implements Link.OnClickListener {
    private final MessageDetailFragment fragment;

    MessageDetailFragment$18(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(String clickedText) {
        IntentNavigator.openProfileByUsername(this.fragment.getActivity(), clickedText.replaceFirst("@", "").trim(), "message");
    }
}
