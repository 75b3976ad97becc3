/*
 * Wires eight view fields of an outbox row holder to their views by id when it is constructed, and
 * sets them all back to null in unbind. It keeps the holder so unbind knows what to clear.
 */
package com.ixberel.swag.feature.outbox.posts;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

/**
 * Binds the views of a pending upload's outbox row.
 */
public final class OutboxAdapter$NewMessageViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
     */
    private OutboxAdapter.NewMessageViewHolder target;

    public OutboxAdapter$NewMessageViewHolder_ViewBinding(OutboxAdapter.NewMessageViewHolder target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the row lacks the id, and casts the
        // view to the field's type. A layout change must therefore keep these ids and view types.
        target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mImagePreview'", ImageView.class);
        target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", View.class);
        target.mImageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'mImageVideo'", ImageView.class);
        target.mLayoutMedia = Utils.findRequiredViewAsType(source, R.id.layout_media, "field 'mLayoutMedia'", CardView.class);
        target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_message_time, "field 'mTextTime'", TextView.class);
        target.mTextCaption = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'mTextCaption'", TextView.class);
        target.mImageOutboxAction = Utils.findRequiredViewAsType(source, R.id.image_outbox_action, "field 'mImageOutboxAction'", ImageView.class);
        target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        OutboxAdapter.NewMessageViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the holder's references to the row's views after unbinding.
        target.mImagePreview = null;
        target.mMask = null;
        target.mImageVideo = null;
        target.mLayoutMedia = null;
        target.mTextTime = null;
        target.mTextCaption = null;
        target.mImageOutboxAction = null;
        target.mLayoutItem = null;
    }
}
