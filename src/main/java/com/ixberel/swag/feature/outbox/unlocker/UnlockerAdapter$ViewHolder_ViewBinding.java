/*
 * Fills the five views of an unlocker row into its view holder and drops them again on unbind.
 * Each binding supports one unbind.
 */
package com.ixberel.swag.feature.outbox.unlocker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds the views of an unlocker's row (the payer row layout).
 */
public final class UnlockerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, which makes a repeated unbind throw.
     */
    private UnlockerAdapter.ViewHolder target;

    public UnlockerAdapter$ViewHolder_ViewBinding(UnlockerAdapter.ViewHolder target, View source) {
        this.target = target;
        // A missing or mistyped view fails here with the quoted field name in the message, rather
        // than later when the holder first uses it.
        target.mTextPayerRank = Utils.findRequiredViewAsType(source, R.id.text_payer_rank, "field 'mTextPayerRank'", TextView.class);
        target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mTextPoints = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'mTextPoints'", TextView.class);
        target.mButtonChat = Utils.findRequiredViewAsType(source, R.id.button_chat, "field 'mButtonChat'", ImageView.class);
    }

    @Override
    public void unbind() {
        UnlockerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the five fields the constructor set.
        target.mTextPayerRank = null;
        target.mImageAvatar = null;
        target.mTextUsername = null;
        target.mTextPoints = null;
        target.mButtonChat = null;
    }
}
