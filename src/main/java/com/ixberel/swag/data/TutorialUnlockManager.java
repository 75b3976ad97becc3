/*
 * Holds the tutorial unlock state in a lazily created singleton. The constructor loads
 * TutorialProgress from preferences, callers change the public progress fields directly, and save
 * writes the whole object back through LocalStorage. Completion compares the number of unlocked
 * ids with the target count. reset drops the instance, so the next getInstance builds a new one
 * and reloads from storage.
 */
package com.ixberel.swag.data;

import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.purchase.PromotionProduct;
import com.ixberel.swag.data.api.model.purchase.Sku;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TutorialUnlockManager {

    public TutorialProgress progress;

    private static volatile TutorialUnlockManager instance;

    private LocalStorage storage;

    public static TutorialUnlockManager getInstance(LocalStorage storage) {
        // This is double-checked locking: volatile on instance stops another thread from seeing a
        // half-built manager. The storage argument is used only when the instance is first
        // created.
        if (instance == null) {
            synchronized (TutorialUnlockManager.class) {
                if (instance == null)
                    instance = new TutorialUnlockManager(storage);
            }
        }
        return instance;
    }

    public static class TutorialProgress {

        /**
         * -1 marks the price and target as unset; while unlockProgress is -1, isComplete stays
         * false because a set size is never negative.
         */
        public int unlockPrice = -1;
        public int unlockProgress = -1;
        public boolean tutorialEnabled = true;
        public boolean active = true;
        public PromotionProduct promotionProduct;
        /**
         * Because this is a set, adding an id that is already present does not raise
         * getCurrentProgress.
         */
        public Set<String> unlockedMessageIds = new HashSet<>();
        public List<InboxMessage> inboxMessages = new ArrayList<>();

        public final int getCurrentProgress() {
            return unlockedMessageIds.size();
        }

        @Override
        public String toString() {
            return "Tutorial Unlock Price = " + unlockPrice + "\n" +
                    "Tutorial Unlock Progress = " + unlockProgress + "\n" +
                    "Tutorial Current Progress = " + getCurrentProgress() + "\n";
        }
    }

    private TutorialUnlockManager(LocalStorage storage) {
        this.storage = storage;
        progress = storage.preferences.getTutorialProgress();
    }

    public final void setTutorialEnabled(boolean enabled) {
        progress.tutorialEnabled = enabled;
        save();
    }

    public final void save() {
        if (progress == null) return;
        storage.saveTutorialProgress(progress);
    }

    public final boolean isComplete() {
        // The test is exact equality; for example, a target of 3 with 3 ids is complete, but 4 ids
        // is not.
        return progress.getCurrentProgress() == progress.unlockProgress;
    }

    public final String getImageUrl() {
        if (progress.promotionProduct == null) return "";
        return progress.promotionProduct.getImage();
    }

    public final Sku getSku() {
        if (progress.promotionProduct == null) return null;
        return progress.promotionProduct.getSku();
    }

    public static void reset() {
        instance = null;
    }
}
