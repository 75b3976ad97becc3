/*
 * Wraps Android SharedPreferences. Each getter opens a named preferences file in private mode (0),
 * and each save and load pair stores an object as a Gson JSON string under a fixed key. Loading
 * pending purchases or tutorial progress never throws to the caller: an empty value or any
 * exception yields a new default object. Writes use apply, so they return at once while the disk
 * write finishes in the background.
 */
package com.ixberel.swag.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.feature.purchase.stripe.model.OrderTracker;

public final class PreferencesStore {

    public final com.google.gson.Gson gson;

    public final Context context;

    PreferencesStore(Context context) {

        this.context = context;
        gson = new com.google.gson.Gson();
    }

    public final SharedPreferences getAuthPrefs() {

        // SessionManager.getToken reads the saved token from this file under the key token.
        return context.getSharedPreferences("auth", 0);
    }

    public final void saveToken(String token) {
        // A null or empty token clears every entry in the auth file, not only the token key.
        if (TextUtils.isEmpty(token)) {
            getAuthPrefs().edit().clear().apply();
            return;
        }
        getAuthPrefs()
                .edit()
                .putString("token", token)
                .apply();
    }

    public final SharedPreferences getAppVersionPrefs() {
        return context.getSharedPreferences("appVersion", 0);
    }

    public final SharedPreferences getCoverGirlPrefs() {
        return context.getSharedPreferences("coverGirl", 0);
    }

    public final SharedPreferences getPendingPurchasePrefs() {
        return context.getSharedPreferences("pendingPurchasedStripeProducts", 0);
    }

    public final SharedPreferences getTutorialPrefs() {
        return context.getSharedPreferences("tutorialProgress", 0);
    }

    public final SharedPreferences getCustomerPrefs() {
        return context.getSharedPreferences("customer", 0);
    }

    public final SharedPreferences getForumPrefs() {
        return context.getSharedPreferences("forum", 0);
    }

    public final void savePendingPurchase(OrderTracker purchasedStripeProducts) {
        SharedPreferences.Editor editor = getPendingPurchasePrefs().edit();
        // The whole OrderTracker is serialized each time, so the new JSON replaces the previous
        // value rather than merging with it.
        editor.putString("pending_purchased_stripe_products", gson.toJson(purchasedStripeProducts));
        editor.apply();
    }

    public final OrderTracker getPendingPurchase() {

        OrderTracker purchasedStripeProducts;

        try {
            String tempString = getPendingPurchasePrefs().getString("pending_purchased_stripe_products", "");

            // When nothing has been saved yet, the result is an empty OrderTracker rather than
            // null.
            purchasedStripeProducts = TextUtils.isEmpty(tempString) ?
                    new OrderTracker() :
                    gson.fromJson(tempString, OrderTracker.class);

        } catch (Exception e) {
            // Any exception, such as malformed JSON, falls back to a default object; the stored
            // string stays in place until the next save overwrites it.
            purchasedStripeProducts = new OrderTracker();
        }

        return purchasedStripeProducts;
    }

    public final void saveTutorialProgress(TutorialUnlockManager.TutorialProgress tutorialProgress) {
        SharedPreferences.Editor editor = getTutorialPrefs().edit();
        editor.putString("tutorial_progress", gson.toJson(tutorialProgress));
        editor.apply();
    }

    public final TutorialUnlockManager.TutorialProgress getTutorialProgress() {

        TutorialUnlockManager.TutorialProgress tutorialProgress;

        try {
            String tempString = getTutorialPrefs().getString("tutorial_progress", "");

            // Gson fills the fields present in the JSON; with empty storage, the defaults apply
            // (price and target -1, tutorial enabled and active).
            tutorialProgress = TextUtils.isEmpty(tempString) ?
                    new TutorialUnlockManager.TutorialProgress() :
                    gson.fromJson(tempString, TutorialUnlockManager.TutorialProgress.class);

        } catch (Exception e) {
            tutorialProgress = new TutorialUnlockManager.TutorialProgress();
        }

        return tutorialProgress;
    }

    public final void saveCustomerEmail(String email) {
        // The email goes through gson.toJson, so it is stored as a quoted JSON string; reading it
        // back as the plain address needs Gson decoding.
        String jsonString = gson.toJson(email);
        SharedPreferences.Editor editor = getCustomerPrefs().edit();
        editor.putString("customerEmail", jsonString);
        editor.apply();
    }

}
