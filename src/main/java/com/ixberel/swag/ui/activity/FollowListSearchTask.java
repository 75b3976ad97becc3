/*
 * Timer task fired by FollowListSearchWatcher after the delay. Timer runs it on its own thread, so
 * it hands the search to the UI thread through FollowListSearchRunnable.
 */
package com.ixberel.swag.ui.activity;

import java.util.TimerTask;

final class FollowListSearchTask extends TimerTask {
    final FollowListSearchWatcher watcher;

    FollowListSearchTask(FollowListSearchWatcher watcher) {
        super();
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.activity.runOnUiThread(new FollowListSearchRunnable(this));
    }
}
