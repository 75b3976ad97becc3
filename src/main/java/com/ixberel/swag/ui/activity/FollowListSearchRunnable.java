/*
 * Runs on the UI thread to reload the list with the activity's searchText as it is at run time,
 * not as it was when the timer was scheduled.
 */
package com.ixberel.swag.ui.activity;

final class FollowListSearchRunnable implements Runnable {
    final FollowListSearchTask task;

    FollowListSearchRunnable(FollowListSearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.watcher.activity.loadFollowList(task.watcher.activity.searchText);
    }
}
