/*
 * Copies ten views of a delivered-post row into the view holder's fields when the binding is
 * built, and clears them again on unbind so the holder stops referring to the row's views. The
 * constructor must run before unbind, and each binding can be unbound only once.
 */
package com.ixberel.swag.feature.outbox.posts;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.R;

/**
 * Binds the views of a delivered post's outbox row.
 */
public final class OutboxAdapter$OutboxMessageViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder only until unbind. After that it is null, which marks the binding as
     * cleared.
     */
    private OutboxAdapter.OutboxMessageViewHolder target;

    public OutboxAdapter$OutboxMessageViewHolder_ViewBinding(OutboxAdapter.OutboxMessageViewHolder target, View source) {
        this.target = target;
        // Each lookup throws as soon as the layout has no view with that id or the view is not of
        // the given class. The quoted field name appears only in that exception's message, so a
        // broken layout fails when the row is built rather than later.
        target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mImagePreview'", ImageView.class);
        target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", View.class);
        target.mImageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'mImageVideo'", ImageView.class);
        target.mLayoutMedia = Utils.findRequiredViewAsType(source, R.id.layout_media, "field 'mLayoutMedia'", CardView.class);
        target.mTextCaption = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'mTextCaption'", TextView.class);
        target.mPieMessageTime = Utils.findRequiredViewAsType(source, R.id.pie_message_time, "field 'mPieMessageTime'", ProgressPieView.class);
        target.mTextUnlockCount = Utils.findRequiredViewAsType(source, R.id.text_unlock_count, "field 'mTextUnlockCount'", TextView.class);
        target.mTextPoints = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'mTextPoints'", TextView.class);
        target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", View.class);
        target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        OutboxAdapter.OutboxMessageViewHolder target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field the constructor set leaves the holder without references to the
        // row's views, so they can be collected while the holder is kept.
        target.mImagePreview = null;
        target.mMask = null;
        target.mImageVideo = null;
        target.mLayoutMedia = null;
        target.mTextCaption = null;
        target.mPieMessageTime = null;
        target.mTextUnlockCount = null;
        target.mTextPoints = null;
        target.mView = null;
        target.mLayoutItem = null;
    }
}
