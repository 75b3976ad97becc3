/*
 * Connects a UserListAdapter.ViewHolder to the views in its item layout and later releases them.
 * The constructor looks up four views by id under the given root and stores them in the holder's
 * fields. unbind clears those fields and may be called only once per binding.
 */
package com.ixberel.swag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

public class UserListAdapter$ViewHolder_ViewBinding
        implements Unbinder {
    private UserListAdapter.ViewHolder target;

    public UserListAdapter$ViewHolder_ViewBinding(UserListAdapter.ViewHolder target,
                                                  View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type, so the inflated layout must contain all four views.
        target.mLayoutItem = Utils.findRequiredViewAsType(source,
                R.id.layout_item,
                "field 'mLayoutItem'",
                ViewGroup.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source,
                R.id.view_avatar,
                "field 'mAvatarView'",
                AvatarView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source,
                R.id.text_username,
                "field 'mTextUsername'",
                TextView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source,
                R.id.text_caption,
                "field 'mTextContent'",
                TextView.class);
    }

    @Override
    public final void unbind() {
        UserListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind fails the null check above
        // instead of silently passing.
        this.target = null;

        target.mLayoutItem = null;
        target.mAvatarView = null;
        target.mTextUsername = null;
        target.mTextContent = null;
    }
}
