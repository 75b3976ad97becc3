/*
 * Error path of the HD-flag lookup that bindItemViewHolder starts; it writes to the holder
 * captured at bind time.
 */
package com.ixberel.swag.adapter.messageList;

import android.view.View;

import io.reactivex.functions.Consumer;

final class HdHideErrorConsumer implements Consumer<Throwable> {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void accept(Throwable throwable) {
        // Any lookup error hides the HD badge.
        this.viewHolder.mImageMessageHD.setVisibility(View.GONE);
    }

    HdHideErrorConsumer(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
