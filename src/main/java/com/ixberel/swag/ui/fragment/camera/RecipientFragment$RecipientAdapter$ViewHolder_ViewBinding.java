/*
 * Binds the four views of one recipient row to a RecipientFragment.RecipientAdapter.ViewHolder.
 * The constructor finds each id under source, casts it and stores it on the holder. unbind nulls
 * those fields and may run only once, throwing IllegalStateException on a second call.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.AvatarView;

public class RecipientFragment$RecipientAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecipientFragment.RecipientAdapter.ViewHolder target;

    public RecipientFragment$RecipientAdapter$ViewHolder_ViewBinding(RecipientFragment.RecipientAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws through Utils if the row layout lacks the id or the view has another
        // type.
        target.mLayoutRecipient = Utils.findRequiredViewAsType(source, R.id.layout_recipient, "field 'mLayoutRecipient'", ViewGroup.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.viewgroup_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mImageSelected = Utils.findRequiredViewAsType(source, R.id.image_selected, "field 'mImageSelected'", ImageView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    }

    @Override
    public void unbind() {
        RecipientFragment.RecipientAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRecipient = null;
        target.mAvatarView = null;
        target.mImageSelected = null;
        target.mTextUsername = null;
    }
}
