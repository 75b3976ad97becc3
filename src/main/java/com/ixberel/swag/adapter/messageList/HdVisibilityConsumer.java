package com.ixberel.swag.adapter.messageList;

import io.reactivex.functions.Consumer;

final class HdVisibilityConsumer implements Consumer<Boolean> {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void accept(Boolean isHd) {
        MessageListAdapter.ViewHolder holder = this.viewHolder;
        // 8 is View.GONE and 0 is View.VISIBLE, so the badge shows only for HD messages.
        byte visibility = 8;
        if(isHd.booleanValue()) {
            visibility = 0;
        }

        holder.mImageMessageHD.setVisibility(visibility);
    }

    HdVisibilityConsumer(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
