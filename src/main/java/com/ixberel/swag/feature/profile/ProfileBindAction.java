/*
 * Binds a loaded user onto the profile fragment once an activity is available. It shows the avatar
 * badge only for VIP users, starts both image loads, and passes the bio on to BioBindAction.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;

final class ProfileBindAction implements ActivityConsumer {
    private final ProfileFragment fragment;
    private final User user;
    private final boolean fromCache;

    @Override
    public final void accept(BaseActivity baseActivity) {
        fragment.mImageAvatarBadge.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
        // The last argument selects the image: true loads the avatar and false loads the cover,
        // because loadImages passes it to ImageLoadAction as isAvatar.
        fragment.loadImages(fromCache, user.getUserId(), true);
        fragment.loadImages(fromCache, user.getUserId(), false);
        fragment.withActivity(new BioBindAction(fragment, fromCache, user.getBio()));
    }

    ProfileBindAction(ProfileFragment fragment, User user, boolean fromCache) {
        this.fragment = fragment;
        this.user = user;
        this.fromCache = fromCache;
    }
}
