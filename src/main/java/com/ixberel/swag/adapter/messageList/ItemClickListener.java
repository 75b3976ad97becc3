/*
 * Handles a tap on a row by reporting its adapter position to the holder's ItemListener. For rows
 * flagged copyable, it also records a media-timeline analytics event with the row's timeline type.
 */
package com.ixberel.swag.adapter.messageList;

import android.text.TextUtils;
import android.view.View;

import com.ixberel.swag.utils.AnalyticsEvents;

final class ItemClickListener implements View.OnClickListener {
    private final MessageListAdapter.ViewHolder viewHolder;
    private final Boolean copyable;
    private final String timelineType;

    @Override
    public final void onClick(View view) {
        MessageListAdapter.ViewHolder holder = this.viewHolder;
        Boolean copyable = this.copyable;
        String timelineType = this.timelineType;
        // Without a listener the tap is ignored entirely, and no analytics event is recorded
        // either.
        if (holder.itemListener != null) {
            MessageListAdapter.ItemListener listener = holder.itemListener;
            int position = holder.getAdapterPosition();
            listener.onItemClick(position);
            // Identity check against Boolean.TRUE, so a null or FALSE flag skips tracking, as does
            // an empty timeline type; only inbox-message rows set copyable.
            if(Boolean.TRUE == copyable && !TextUtils.isEmpty(timelineType)) {
                AnalyticsEvents.trackMediaTimeline(timelineType);
            }
        }

    }

    ItemClickListener(MessageListAdapter.ViewHolder viewHolder, Boolean copyable, String timelineType) {
        this.viewHolder = viewHolder;
        this.copyable = copyable;
        this.timelineType = timelineType;
    }
}
