/*
 * Singleton entry point to on-device storage. It builds one PreferencesStore and one ContextHolder
 * from the first Context it receives, and its save methods pass straight through to the
 * preferences store.
 */
package com.ixberel.swag.data.local;

import android.content.Context;

import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.feature.purchase.stripe.model.OrderTracker;

public final class LocalStorage {

    private static LocalStorage instance;

    public final PreferencesStore preferences;

    public final ContextHolder contextHolder;

    private LocalStorage(Context context) {
        preferences = new PreferencesStore(context);
        contextHolder = new ContextHolder(context);
    }

    public static LocalStorage getInstance(Context context) {
        // Later calls ignore their Context and reuse the objects built from the first one.
        if (instance == null) {
            instance = new LocalStorage(context);
        }
        return instance;
    }

    public final void savePendingPurchase(OrderTracker purchasedStripeProducts) {
        preferences.savePendingPurchase(purchasedStripeProducts);
    }

    public final void saveTutorialProgress(TutorialUnlockManager.TutorialProgress tutorialProgress) {
        preferences.saveTutorialProgress(tutorialProgress);
    }

    public final void saveCustomerEmail(String email) {
        preferences.saveCustomerEmail(email);
    }
}
