/*
 * Butter Knife binding for the blocked-user row holder. The constructor finds six child views of
 * the row by resource id, casts each to its field's type and stores it in the holder. unbind sets
 * the same fields back to null so the holder drops its view references. It works only once: a
 * second call finds the target already null and throws.
 */
package com.ixberel.swag.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

public class BlockUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BlockUserAdapter.ViewHolder target;

    public BlockUserAdapter$ViewHolder_ViewBinding(BlockUserAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the row or has the wrong type,
        // and the quoted field name appears in that error message.
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mImageUserVerified = Utils.findRequiredViewAsType(source, R.id.image_user_vip, "field 'mImageUserVerified'", ImageView.class);
        target.mLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'mLayoutAvatar'", RelativeLayout.class);
        target.mButtonUnblock = Utils.findRequiredViewAsType(source, R.id.button_unblock, "field 'mButtonUnblock'", Button.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'mTextContent'", TextView.class);
    }

    @Override
    public final void unbind() {
        BlockUserAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later call to unbind hits the null check
        // above and throws.
        this.target = null;
        target.mAvatarView = null;
        target.mImageUserVerified = null;
        target.mLayoutAvatar = null;
        target.mButtonUnblock = null;
        target.mTextUsername = null;
        target.mTextContent = null;
    }
}
