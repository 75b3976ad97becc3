package com.ixberel.swag.adapter.messageList;

import io.reactivex.functions.Consumer;

final class HdHideErrorConsumer implements Consumer<Throwable> {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void accept(Throwable throwable) {
        // Any lookup error hides the HD badge (8 is View.GONE).
        this.viewHolder.mImageMessageHD.setVisibility(8);
    }

    HdHideErrorConsumer(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
