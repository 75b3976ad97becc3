/*
 * Binds the four views of one recipient row to the fields of RecipientAdapter.ViewHolder, and
 * clears those fields again in unbind. The constructor runs when a holder is created, and unbind
 * may run only once per binding.
 */
package com.ixberel.swag.feature.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

public class RecipientFragment$RecipientAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecipientFragment.RecipientAdapter.ViewHolder target;

    public RecipientFragment$RecipientAdapter$ViewHolder_ViewBinding(RecipientFragment.RecipientAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is missing or the view has a
        // different type. The quoted text names the field in that exception's message.
        target.mLayoutRecipient = Utils.findRequiredViewAsType(source, R.id.layout_recipient, "field 'mLayoutRecipient'", ViewGroup.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mImageSelected = Utils.findRequiredViewAsType(source, R.id.image_selected, "field 'mImageSelected'", ImageView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    }

    @Override
    public void unbind() {
        RecipientFragment.RecipientAdapter.ViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call reaches this check and throws
        // instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRecipient = null;
        target.mAvatarView = null;
        target.mImageSelected = null;
        target.mTextUsername = null;
    }
}
