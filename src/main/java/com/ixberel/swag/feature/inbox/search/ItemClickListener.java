/*
 * Forwards a tap on a search row to the adapter's item click listener with the holder's current
 * position, then logs the configured media timeline type to analytics.
 */
package com.ixberel.swag.feature.inbox.search;

import android.view.View;

import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.remoteconfig.RemoteConfig;

final class ItemClickListener implements View.OnClickListener {
    private final InboxSearchAdapter adapter;
    private final InboxSearchAdapter.ViewHolder holder;

    ItemClickListener(InboxSearchAdapter adapter, InboxSearchAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.onItemClickListener != null) {
            // The position is read at tap time, not captured at bind. The analytics call reads the
            // same config key and default as the adapter, and it runs only when a listener is set.
            this.adapter.onItemClickListener.onItemClick(this.holder.getAdapterPosition());
            RemoteConfig.getInstance();
            AnalyticsEvents.trackMediaTimeline(RemoteConfig.getString("media_timeline_type", "pie_chart"));
        }
    }
}
