// Stand-in for Twitter Kit's sign-in client (not served here). There is no Twitter to sign in with, so
// authorize answers at once with a session whose token is made on this device and kept for the process, so
// the app's own login path (its server exchange of the token) runs.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    private static TwitterSession session;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (session == null) {
            session = new TwitterSession(new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        }
        callback.success(new Result<>(session));
    }

    /** No sign-in activity is ever started, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
