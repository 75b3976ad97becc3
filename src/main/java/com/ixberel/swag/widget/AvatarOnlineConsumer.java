package com.ixberel.swag.widget;

import android.view.View;

import io.reactivex.functions.Consumer;

final class AvatarOnlineConsumer implements Consumer {
	private final AvatarView avatarView;

	@Override
	public final void accept(Object value) {
		AvatarView view = avatarView;
		Boolean online = (Boolean) value;
		view.mImageOnline.setVisibility(online.booleanValue() ? View.VISIBLE : View.GONE);
	}

	AvatarOnlineConsumer(AvatarView avatarView) {
		this.avatarView = avatarView;
	}
}
