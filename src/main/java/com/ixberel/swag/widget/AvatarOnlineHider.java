/*
 * Hides the held avatar view's online indicator each time the Rx stream it subscribes to emits,
 * whatever the value.
 */
package com.ixberel.swag.widget;

import android.view.View;

final class AvatarOnlineHider implements io.reactivex.functions.Consumer {
    private final AvatarView avatarView;

    @Override
    public final void accept(Object ignored) {
        avatarView.mImageOnline.setVisibility(View.GONE);
    }

    AvatarOnlineHider(AvatarView avatarView) {
        this.avatarView = avatarView;
    }
}
