package com.ixberel.swag.feature.userposts;

import com.ixberel.swag.eventbus.TimestampEvent;

import io.reactivex.functions.Action;

import org.greenrobot.eventbus.EventBus;

final class DeleteMessageAction implements Action {

    private final UserPostsActivity activity;
    private final int position;

    DeleteMessageAction(final UserPostsActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Uses the position captured when the delete was confirmed, then notifies subscribers through
     * a TimestampEvent.
     */
    @Override public final void run() {
        activity.adapter.removeItemAt(position);

        EventBus.getDefault().post(new TimestampEvent());
    }
}
