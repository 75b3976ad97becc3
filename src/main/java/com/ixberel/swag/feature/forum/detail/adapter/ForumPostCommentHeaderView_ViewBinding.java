/*
 * Binds the comment header's R.id.text_header TextView into mTextHeader and nulls it in unbind().
 * Construction fails if the id is missing or is not a TextView. unbind() nulls target first, so
 * calling it again throws.
 */
package com.ixberel.swag.feature.forum.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ForumPostCommentHeaderView_ViewBinding implements Unbinder {

    private ForumPostCommentHeaderView target;

    public ForumPostCommentHeaderView_ViewBinding(ForumPostCommentHeaderView target, View source) {
        this.target = target;

        target.mTextHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'mTextHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        ForumPostCommentHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextHeader = null;
    }
}
