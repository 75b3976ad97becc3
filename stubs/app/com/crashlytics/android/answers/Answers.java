// Stand-in for Crashlytics Answers (event analytics; not served here): each logged event goes to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * Events only go to the log here, unlike Answers, which sends them to its service.
     */
    private void log(String type, AnswersEvent<?> event) {
        Log.i("Answers", type + " " + event);
    }

    public void logCustom(CustomEvent event) {
        log("custom", event);
    }

    public void logPurchase(PurchaseEvent event) {
        log("purchase", event);
    }

    public void logContentView(ContentViewEvent event) {
        log("contentView", event);
    }

    public void logSignUp(SignUpEvent event) {
        log("signUp", event);
    }

    public void logSearch(SearchEvent event) {
        log("search", event);
    }

    public void logInvite(InviteEvent event) {
        log("invite", event);
    }
}
