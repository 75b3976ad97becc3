/*
 * Binds a forum post list row, the cover photo and five TextViews, into ForumPostItemView's
 * fields. The row has no click handlers here, so unbind() only nulls those fields, and it throws
 * IllegalStateException if called a second time.
 */
package com.ixberel.swag.feature.forum.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.forum.widget.ForumCoverPhoto;

public final class ForumPostItemView_ViewBinding implements Unbinder {

    private ForumPostItemView target;

    public ForumPostItemView_ViewBinding(ForumPostItemView target, View source) {
        this.target = target;

        // mViewAvatar is typed as ForumCoverPhoto, so R.id.view_avatar must be that widget or
        // construction throws.
        target.mViewAvatar = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mViewAvatar'", ForumCoverPhoto.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mTextID = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'mTextID'", TextView.class);
        target.mTextLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'mTextLocation'", TextView.class);
        target.mTextCommentsCount = Utils.findRequiredViewAsType(source, R.id.text_comments_count, "field 'mTextCommentsCount'", TextView.class);
        target.mTextViewsCount = Utils.findRequiredViewAsType(source, R.id.text_views_count, "field 'mTextViewsCount'", TextView.class);
    }

    @Override
    public void unbind() {
        ForumPostItemView target = this.target;
        // target is nulled right after this check, which is how the check catches a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAvatar = null;
        target.mTextTitle = null;
        target.mTextID = null;
        target.mTextLocation = null;
        target.mTextCommentsCount = null;
        target.mTextViewsCount = null;
    }
}
