/*
 * Binds the new-chat row holder's only field, its root layout, by id and type, and nulls it again
 * on unbind, which throws if called a second time.
 */
package com.ixberel.swag.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ChatItemAdapter$ViewHolderNewChat_ViewBinding implements Unbinder {
    private ChatItemAdapter.ViewHolderNewChat target;

    public ChatItemAdapter$ViewHolderNewChat_ViewBinding(ChatItemAdapter.ViewHolderNewChat target, View source) {
        this.target = target;
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", ViewGroup.class);
    }

    @Override
    public final void unbind() {
        ChatItemAdapter.ViewHolderNewChat target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated unbind fail at the null check.
        this.target = null;
        target.mLayoutRoot = null;
    }
}
