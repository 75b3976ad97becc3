/*
 * Given an activity, posts a FilterTaskRunnable for the captured fragment to that activity's UI
 * thread, so the filtered load starts on the main thread.
 */
package com.ixberel.swag.feature.inbox.basic;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class FilterTaskDispatcher implements ActivityConsumer {
    private final InboxFragment task;

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(new FilterTaskRunnable(task));
    }

    FilterTaskDispatcher(InboxFragment task) {
        this.task = task;
    }
}
