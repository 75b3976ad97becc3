package com.ixberel.swag.feature.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.ReadMoreTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Attaches ProfileFragment's view fields to the views of its inflated layout and detaches them
 * again. The constructor must receive the layout's root view. It looks up each id there and casts
 * the result to the field's declared type. unbind nulls every field and drops the stored fragment,
 * so the bindings can be cleared exactly once. Every field set in the constructor is also cleared
 * in unbind, so a new field needs a line in both places.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Is null once unbind has run, which is how a second unbind is detected.
     */
    private ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type. The quoted text names the field in that error.
        target.mImageCover = Utils.findRequiredViewAsType(view, R.id.image_cover, "field 'mImageCover'", ImageView.class);
        // The mask is declared as a plain View, so it needs no type check or cast.
        target.mImageCoverMask = Utils.findRequiredView(view, R.id.image_cover_mask, "field 'mImageCoverMask'");
        target.mButtonFollow = Utils.findRequiredViewAsType(view, R.id.button_follow, "field 'mButtonFollow'", LinearLayout.class);
        target.mButtonSeePosts = Utils.findRequiredViewAsType(view, R.id.button_see_posts, "field 'mButtonSeePosts'", LinearLayout.class);
        target.mButtonChat = Utils.findRequiredViewAsType(view, R.id.button_chat, "field 'mButtonChat'", LinearLayout.class);
        target.mButtonSendGift = Utils.findRequiredViewAsType(view, R.id.button_send_gift, "field 'mButtonSendGift'", LinearLayout.class);
        target.mButtonClose = Utils.findRequiredViewAsType(view, R.id.button_close, "field 'mButtonClose'", LinearLayout.class);
        target.mImageAvatar = Utils.findRequiredViewAsType(view, R.id.image_avatar, "field 'mImageAvatar'",
                RoundedImageView.class);
        target.mImageAvatarBadge = Utils.findRequiredViewAsType(view, R.id.image_avatar_badge, "field 'mImageAvatarBadge'", ImageView.class);
        target.mTextBio = Utils.findRequiredViewAsType(view, R.id.text_bio, "field 'mTextBio'", ReadMoreTextView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(view, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mButtonMore = Utils.findRequiredViewAsType(view, R.id.button_more, "field 'mButtonMore'", ImageButton.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(view, R.id.layout_progress, "field 'mLayoutProgress'",
                RelativeLayout.class);
        target.mLayoutLangBadge = Utils.findRequiredViewAsType(view, R.id.layout_lang_badge, "field 'mLayoutLangBadge'", LinearLayout.class);
        target.mLayoutExploreBadge = Utils.findRequiredViewAsType(view, R.id.layout_explore_badge, "field 'mLayoutExploreBadge'", LinearLayout.class);
        target.mTextOnline = Utils.findRequiredViewAsType(view, R.id.text_online, "field 'mTextOnline'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // A second call fails here instead of silently nulling fields that may already belong to a
        // new binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, helper actions that still reach these fields would get null, so none should
        // run once the fragment's view has been unbound.
        target.mImageCover = null;
        target.mImageCoverMask = null;
        target.mButtonFollow = null;
        target.mButtonSeePosts = null;
        target.mButtonChat = null;
        target.mButtonSendGift = null;
        target.mButtonClose = null;
        target.mImageAvatar = null;
        target.mImageAvatarBadge = null;
        target.mTextBio = null;
        target.mTextUsername = null;
        target.mButtonMore = null;
        target.mLayoutProgress = null;
        target.mLayoutLangBadge = null;
        target.mLayoutExploreBadge = null;
        target.mTextOnline = null;
    }
}
