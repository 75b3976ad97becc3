/*
 * Fills a MediaViewHolder's six view fields from one media slot's layout and, on unbind, sets them
 * all back to null. The constructor fails fast if any id is missing or has the wrong type. A
 * second unbind throws because target is cleared on the first.
 */
package com.ixberel.swag.feature.forum.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ForumCreatePostActivity$MediaViewHolder_ViewBinding implements Unbinder {
    private ForumCreatePostActivity.MediaViewHolder target;

    public ForumCreatePostActivity$MediaViewHolder_ViewBinding(ForumCreatePostActivity.MediaViewHolder target, View source) {
        this.target = target;

        target.mImageMedia = Utils.findRequiredViewAsType(source, R.id.image_media, "field 'mImageMedia'", ImageView.class);
        target.mTextUploadHint = Utils.findRequiredViewAsType(source, R.id.text_upload_hint, "field 'mTextUploadHint'", TextView.class);
        // The mask is bound as a plain View with findRequiredView, so only its presence is
        // checked, not its class.
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mTextUploadProgress = Utils.findRequiredViewAsType(source, R.id.text_upload_progress, "field 'mTextUploadProgress'", TextView.class);
        target.mProgressUpload = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'mProgressUpload'", ProgressBar.class);
        target.mTextCoverPhoto = Utils.findRequiredViewAsType(source, R.id.text_cover_photo, "field 'mTextCoverPhoto'", TextView.class);
    }

    @Override
    public final void unbind() {
        ForumCreatePostActivity.MediaViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields is what makes a repeated unbind reach the
        // exception above.
        this.target = null;

        target.mImageMedia = null;
        target.mTextUploadHint = null;
        target.mMask = null;
        target.mTextUploadProgress = null;
        target.mProgressUpload = null;
        target.mTextCoverPhoto = null;
    }
}
