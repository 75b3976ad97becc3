package com.ixberel.swag.feature.profile;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;

final class ImageLoadAction implements ActivityConsumer {

    private final ProfileFragment fragment;
    private final boolean isAvatar;
    private final String key;
    private final boolean skipCache;

    @Override
    public final void accept(BaseActivity baseActivity) {
        // key is the user id; isAvatar picks between the avatar and cover image.
        com.bumptech.glide.load.b.d imageKey = isAvatar ? User.getAvatar(key, skipCache) : User.getCover(key, skipCache);
        c_2 request;
        if (skipCache) {
            request = g_2.a(baseActivity).a(imageKey).g().a(DiskCacheStrategy.NONE);
        } else {
            // The signature changes every 10 minutes, so a cached image is reused for at most that
            // long. For example, 1,200,000 ms and 1,799,999 ms both give "2", while 1,800,000
            // gives "3".
            request = g_2.a(baseActivity).a(imageKey).b(new com.bumptech.glide.g.c(String.valueOf(System.currentTimeMillis() / 600000)));
        }
        if (isAvatar) {
            // The avatar shows a placeholder drawable until the load finishes.
            request.c(R.drawable.profile_pic_2_a).a(fragment.mImageAvatar);
        } else {
            request.b(new com.bumptech.glide.request.e() {
                // Falls back to the avatar when the cover cannot be loaded
                @Override
                public boolean a(Exception exception, Object model, com.bumptech.glide.request.b.j target) {
                    // The fallback uses the avatar with a darkblue placeholder and the same
                    // 10-minute signature.
                    g_2.a(baseActivity).a(User.getAvatar(key))
                            .b(new com.bumptech.glide.load.f[]{new jp.wasabeef.glide.transformations.a_2(baseActivity, 3, 3)})
                            .c(R.color.darkblue)
                            .b(new com.bumptech.glide.g.c(String.valueOf(System.currentTimeMillis() / 600000)))
                            .a(fragment.mImageCover);
                    return true;
                }

                @Override
                public boolean a(Object resource, Object model, com.bumptech.glide.request.b.j target) {
                    return false;
                }
            }).a(fragment.mImageCover);
        }
    }

    ImageLoadAction(ProfileFragment fragment, boolean isAvatar, String key, boolean skipCache) {
        this.fragment = fragment;
        this.isAvatar = isAvatar;
        this.key = key;
        this.skipCache = skipCache;
    }
}
