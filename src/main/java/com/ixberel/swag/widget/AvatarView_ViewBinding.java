/*
 * Connects AvatarView's three child-view fields to views found in the inflated layout, failing if
 * any view is missing or of the wrong type. unbind clears those fields so the avatar view can
 * detect that it has been released.
 */
package com.ixberel.swag.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AvatarView_ViewBinding implements Unbinder {
    private AvatarView target;

    public AvatarView_ViewBinding(AvatarView target, View source) {
        this.target = target;

        // Each lookup names its field so a missing or wrongly typed view raises an error that
        // identifies it.
        target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
        target.mImageBadge = Utils.findRequiredViewAsType(source, R.id.image_badge, "field 'mImageBadge'", ImageView.class);
        target.mImageOnline = Utils.findRequiredViewAsType(source, R.id.image_online, "field 'mImageOnline'", ImageView.class);
    }

    @Override
    public final void unbind() {
        AvatarView target = this.target;
        // Clearing target first makes a second unbind call fail rather than silently do nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageAvatar = null;
        target.mImageBadge = null;
        target.mImageOnline = null;
    }
}
