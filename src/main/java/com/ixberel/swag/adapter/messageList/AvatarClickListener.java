/*
 * Forwards avatar taps to the row's ItemListener with the holder's current adapter position, and
 * does nothing when no listener is set.
 */
package com.ixberel.swag.adapter.messageList;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
    private final MessageListAdapter.ViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        MessageListAdapter.ViewHolder holder;
        // The listener is read from the holder at click time, so it is whichever one the latest
        // bind set.
        if((holder = this.viewHolder).itemListener != null) {
            MessageListAdapter.ItemListener listener = holder.itemListener;
            int position = holder.getAdapterPosition();
            listener.onAvatarClick(position);
        }

    }

    AvatarClickListener(MessageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
