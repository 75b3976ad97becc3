/*
 * Binds the empty-comments view's one TextView, R.id.text_no_comment, into mTextNoComment and
 * clears it in unbind(). Construction throws if the view is missing or has the wrong type, and a
 * second unbind() throws IllegalStateException.
 */
package com.ixberel.swag.feature.forum.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ForumPostCommentEmptyView_ViewBinding implements Unbinder {

    private ForumPostCommentEmptyView target;

    public ForumPostCommentEmptyView_ViewBinding(ForumPostCommentEmptyView target, View source) {
        this.target = target;

        target.mTextNoComment = Utils.findRequiredViewAsType(source, R.id.text_no_comment, "field 'mTextNoComment'", TextView.class);
    }

    @Override
    public void unbind() {
        ForumPostCommentEmptyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextNoComment = null;
    }
}
