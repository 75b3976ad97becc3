package com.ixberel.swag.feature.inbox.basic;

import android.text.TextUtils;

import com.ixberel.swag.utils.AnalyticsEvents;

final class FilterTaskRunnable implements Runnable {
    private final SearchTimerTask task;

    @Override
    public final void run() {
        // Only a non-empty keyword is tracked, but messages load either way, even for an empty
        // keyword.
        if (!TextUtils.isEmpty(this.task.outerTask.outerTimer.fragment.searchKeyword)) {
            AnalyticsEvents.trackSearch(this.task.outerTask.outerTimer.fragment.searchKeyword);
        }
        this.task.outerTask.outerTimer.fragment.loadMessages(InboxFragment.InboxAction.FILTER, this.task.outerTask.outerTimer.fragment.searchKeyword);
    }


    FilterTaskRunnable(SearchTimerTask task) {
        this.task = task;
    }


}
