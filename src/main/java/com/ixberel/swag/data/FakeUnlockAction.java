/*
 * Runs as an RxJava Action that records an inbox message as unlocked in the shared tutorial
 * progress, saves that progress and then sends a fakeUnlockSuccess analytics event. Both steps are
 * skipped when messageId is null or empty. When the id is not found in the inbox list, the
 * progress is still saved and the event still fires.
 */
package com.ixberel.swag.data;

import android.text.TextUtils;

import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.utils.Analytics;

import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.Map;

public final class FakeUnlockAction implements Action {

    private final String messageId;
    private final String senderUsername;
    private final String senderId;
    private final TutorialUnlockManager manager;

    public FakeUnlockAction(TutorialUnlockManager manager, String messageId, String senderUsername, String senderId) {

        this.manager = manager;
        this.messageId = messageId;
        this.senderUsername = senderUsername;
        this.senderId = senderId;
    }

    @Override
    public final void run() {

        // mark the matching inbox message as unlocked and persist the progress
        if (!TextUtils.isEmpty(messageId)) {
            TutorialUnlockManager.TutorialProgress tutorialProgress = manager.progress;
            // The lookup builds a new InboxMessage from the id alone, so indexOf depends on
            // InboxMessage.equals matching this instance against the stored ones.
            InboxMessage message = new InboxMessage(messageId);
            int index = tutorialProgress.inboxMessages.indexOf(message);
            if (index != -1) {
                tutorialProgress.unlockedMessageIds.add(messageId);
                tutorialProgress.inboxMessages.get(index).setUnlocked(Boolean.TRUE);
            }
            // Saving happens even when no message matched, which rewrites the unchanged progress.
            manager.save();
        }

        // This is read after the add, so numberOfTimes includes this unlock; for example, two
        // stored ids plus a new one gives 3, but a repeated id leaves the set size unchanged.
        int currentProgress = manager.progress.getCurrentProgress();
        int price = manager.progress.unlockPrice;

        if (!TextUtils.isEmpty(messageId)) {
            Map<String, Object> map = new HashMap();
            map.put("numberOfTimes", currentProgress);
            map.put("price", price);
            map.put("senderUsername", senderUsername);
            map.put("senderId", senderId);
            map.put("messageId", messageId);
            Analytics.getInstance().trackEventWithProperties("fakeUnlockSuccess", map);
        }
    }
}
