/*
 * Given an activity, calls finishRefresh on the captured fragment from that activity's UI thread,
 * so the refresh ends on the main thread.
 */
package com.ixberel.swag.feature.inbox.basic;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class InboxRefreshTask implements ActivityConsumer {
    private final InboxFragment fragment;

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(() -> fragment.finishRefresh());
    }

    InboxRefreshTask(InboxFragment fragment) {
        this.fragment = fragment;
    }
}
