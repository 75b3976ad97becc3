/*
 * Success path of the HD-flag lookup started in bindItemViewHolder, delivered on the main thread,
 * which turns the emitted flag into the visibility of the row's HD badge.
 */
package com.ixberel.swag.adapter.messageList;

import android.view.View;

import io.reactivex.functions.Consumer;

final class HdVisibilityConsumer implements Consumer<Boolean> {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void accept(Boolean isHd) {
        MessageListAdapter.ViewHolder holder = this.viewHolder;
        // The badge shows only for HD messages.
        int visibility = View.GONE;
        if(isHd) {
            visibility = View.VISIBLE;
        }

        // GONE rather than INVISIBLE, so the badge gives up its space on non-HD rows.
        holder.mImageMessageHD.setVisibility(visibility);
    }

    HdVisibilityConsumer(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
