/*
 * Error path of the username lookup: any failure shows the placeholder "--" in the row's username
 * field.
 */
package com.ixberel.swag.adapter.messageList;

import io.reactivex.functions.Consumer;

final class UsernameErrorConsumer implements Consumer<Throwable> {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void accept(Throwable throwable) {
        this.viewHolder.mTextUsername.setText("--");
    }

    UsernameErrorConsumer(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
