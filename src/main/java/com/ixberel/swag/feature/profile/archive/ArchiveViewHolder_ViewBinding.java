/*
 * Butter Knife binding for an archive cell: the constructor looks up the two images and the two
 * texts by id and fails if any is missing or has the wrong type, and unbind nulls them.
 */
package com.ixberel.swag.feature.profile.archive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ArchiveViewHolder_ViewBinding implements Unbinder {
    private ArchiveViewHolder target;

    public ArchiveViewHolder_ViewBinding(ArchiveViewHolder target, View source) {
        this.target = target;
        target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
        target.mImageCoverMask = Utils.findRequiredViewAsType(source, R.id.image_cover_mask, "field 'mImageCoverMask'", ImageView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mTextMessageCount = Utils.findRequiredViewAsType(source, R.id.text_message_count, "field 'mTextMessageCount'", TextView.class);
    }

    @Override
    public void unbind() {
        ArchiveViewHolder target = this.target;
        // unbind may run only once; the target reference is cleared first, so a second call throws
        // instead of nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mImageCover = null;
        target.mImageCoverMask = null;
        target.mTextUsername = null;
        target.mTextMessageCount = null;
    }
}
