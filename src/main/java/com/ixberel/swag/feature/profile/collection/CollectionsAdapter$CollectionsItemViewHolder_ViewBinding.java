/*
 * Wires the item holder's four view fields to their views in the inflated item layout and clears
 * them again on unbind. The target reference also records whether the bindings are still active.
 */
package com.ixberel.swag.feature.profile.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

public class CollectionsAdapter$CollectionsItemViewHolder_ViewBinding implements Unbinder {
    public CollectionsAdapter$CollectionsItemViewHolder_ViewBinding(CollectionsAdapter.CollectionsItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted field name appears in that error message.
        target.mImageCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
        target.mImageCoverMask = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_cover_mask, "field 'mImageCoverMask'", ImageView.class);
        target.mTextUsername = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mTextMessageCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_message_count, "field 'mTextMessageCount'", TextView.class);
    }

    @Override
    public final void unbind() {
        final CollectionsAdapter.CollectionsItemViewHolder target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageCover = null;
        target.mImageCoverMask = null;
        target.mTextUsername = null;
        target.mTextMessageCount = null;
    }

    private CollectionsAdapter.CollectionsItemViewHolder target;
}
