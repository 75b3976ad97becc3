/*
 * Swipe-back listener for the message detail activity. When a swipe reaches full progress while
 * the tutorial is enabled and complete, it posts EnabledEvent(true) on the default EventBus.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.eventbus.EnabledEvent;
import com.ixberel.swag.widget.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;

final class SwipeBackCloseListener implements SwipeBackLayout.OnSwipeBackListener {
    private final MessageDetailActivity activity;

    SwipeBackCloseListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipeProgress(float percentage) {
        if(percentage >= 1.0f && this.activity.account.progress.tutorialEnabled && this.activity.account.isComplete()) {
            EventBus.getDefault().post(new EnabledEvent(true));
        }

    }
}
