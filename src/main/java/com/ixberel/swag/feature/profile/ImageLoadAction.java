/*
 * Loads either the avatar or the cover image of one user into the profile fragment, using the
 * activity it is given as the Glide context. The user key becomes a GlideUrl through
 * User.getAvatar or User.getCover, and the skipCache flag selects the caching policy. Avatars get
 * a placeholder drawable. Covers get a listener that replaces a failed load with a blurred copy of
 * the avatar, so the cover area still shows something related to the user.
 */
package com.ixberel.swag.feature.profile;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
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
        // The two-argument URL builders also receive skipCache, so the flag affects both the URL
        // and the caching policy below.
        GlideUrl imageKey = isAvatar ? User.getAvatar(key, skipCache) : User.getCover(key, skipCache);
        DrawableRequestBuilder<GlideUrl> request;
        if (skipCache) {
            // Turning off both the memory cache and the disk cache forces a fresh download each
            // time this branch runs.
            request = Glide.with(baseActivity).load(imageKey).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            // The signature changes once every 600000 ms, which is ten minutes. Cached entries are
            // therefore reused only within one window: at 1,200,000 ms and 1,799,999 ms the
            // signature is "2" for both, and at 1,800,000 ms it becomes "3", which forces a
            // reload.
            request = Glide.with(baseActivity).load(imageKey).signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis() / 600000)));
        }
        if (isAvatar) {
            request.placeholder(R.drawable.profile_pic_2_a).into(fragment.mImageAvatar);
        } else {
            request.listener(new com.bumptech.glide.request.RequestListener<GlideUrl, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                // Falls back to the avatar when the cover cannot be loaded
                @Override
                public boolean onException(Exception exception, GlideUrl model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                    // Uses the one-argument avatar URL and the same ten-minute signature. The
                    // blurred avatar is drawn into the cover view, not into the avatar view.
                    Glide.with(baseActivity).load(User.getAvatar(key))
                            .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(baseActivity, 3, 3))
                            .placeholder(R.color.darkblue)
                            .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis() / 600000)))
                            .into(fragment.mImageCover);
                    // Returning true tells Glide the failure is handled, so Glide does not apply
                    // its own error handling to the cover target.
                    return true;
                }

                @Override
                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, GlideUrl model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide place the loaded drawable into the cover view as
                    // usual.
                    return false;
                }
            }).into(fragment.mImageCover);
        }
    }

    ImageLoadAction(ProfileFragment fragment, boolean isAvatar, String key, boolean skipCache) {
        this.fragment = fragment;
        this.isAvatar = isAvatar;
        this.key = key;
        this.skipCache = skipCache;
    }
}
