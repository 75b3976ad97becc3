/*
 * Reacts to each Boolean an RxJava stream emits by showing the avatar's online badge for true and
 * removing it from layout for false.
 */
package com.ixberel.swag.widget;

import android.view.View;

import io.reactivex.functions.Consumer;

final class AvatarOnlineConsumer implements Consumer<Boolean> {
	private final AvatarView avatarView;

	@Override
	public final void accept(Boolean online) {
		avatarView.mImageOnline.setVisibility(online ? View.VISIBLE : View.GONE);
	}

	AvatarOnlineConsumer(AvatarView avatarView) {
		this.avatarView = avatarView;
	}
}
