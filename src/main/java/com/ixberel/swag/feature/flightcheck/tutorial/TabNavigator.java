/*
 * Branches on whether the tutorial is enabled, reading tutorialEnabled from a freshly created user
 * repository on every call. One overload hands the choice to a callback. The other posts a
 * LabelEvent carrying the target on the default EventBus when enabled, and otherwise runs the
 * action's fallback. Exactly one branch runs per call.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.eventbus.LabelEvent;

import org.greenrobot.eventbus.EventBus;

public final class TabNavigator {
    public static void navigate(TutorialCallback callback) {
        TutorialUnlockManager unlockManager = RepositoryProvider.createUserRepository();

        if (unlockManager.progress.tutorialEnabled) {
            callback.onEnabled();
            return;
        }

        callback.onDisabled();
    }

    public static void navigate(String target, TutorialAction action) {
        TutorialUnlockManager unlockManager = RepositoryProvider.createUserRepository();

        if (unlockManager.progress.tutorialEnabled) {
            TutorialAction.postLabel(target);
            return;
        }

        action.onFallback();
    }

    public abstract static class TutorialAction {
        public abstract void onFallback();

        public static void postLabel(String label) {
            EventBus.getDefault().post(new LabelEvent(label));
        }
    }

    public interface TutorialCallback {
        void onEnabled();
        void onDisabled();
    }
}
