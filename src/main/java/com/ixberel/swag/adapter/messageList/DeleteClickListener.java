/*
 * Forwards a tap on a row's delete button to the holder's DeleteListener, passing the holder's
 * current adapter position.
 */
package com.ixberel.swag.adapter.messageList;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        MessageListAdapter.DeleteListener listener;
        listener = this.viewHolder.deleteListener;
        // The adapter attaches this listener only when a DeleteListener was set at bind time.
        int position = this.viewHolder.getAdapterPosition();
        listener.onDelete(position);
    }

    DeleteClickListener(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
