/*
 * Finishes a successful unlock while the fragment is attached. It posts the inbox events and marks
 * the message's dash metadata as unlocked. It then records the success, shows the unlocked content
 * and selects the video track.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.eventbus.InboxMessageEvent;
import com.ixberel.swag.eventbus.TimestampEvent;

final class UnlockCompleteAction implements io.reactivex.functions.Action {
    private final MessageDetailFragment fragment;

    UnlockCompleteAction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null) {
            // InboxMessageEvent is posted only when shouldPostMessageEvent is set. TimestampEvent
            // and ClearInboxEvent are posted on every unlock.
            if (this.fragment.shouldPostMessageEvent) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new InboxMessageEvent(this.fragment.message));
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new TimestampEvent());
            org.greenrobot.eventbus.EventBus.getDefault().post(new ClearInboxEvent());
            this.fragment.message.getDashMetaData().setUnlocked(true);
            this.fragment.trackUnlockResult(true);
            this.fragment.showUnlockedContent();
            this.fragment.selectVideoTrack();
        }
    }
}
