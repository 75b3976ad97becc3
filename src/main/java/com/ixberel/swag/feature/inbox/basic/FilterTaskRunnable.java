/*
 * Reloads the inbox with the FILTER action and the fragment's current search keyword, recording a
 * search event only when the keyword is non-empty; an empty keyword still triggers the load.
 */
package com.ixberel.swag.feature.inbox.basic;

import android.text.TextUtils;

import com.ixberel.swag.utils.AnalyticsEvents;

final class FilterTaskRunnable implements Runnable {
    private final InboxFragment task;

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.task.searchKeyword)) {
            AnalyticsEvents.trackSearch(this.task.searchKeyword);
        }
        this.task.loadMessages(InboxFragment.InboxAction.FILTER, this.task.searchKeyword);
    }


    FilterTaskRunnable(InboxFragment task) {
        this.task = task;
    }


}
