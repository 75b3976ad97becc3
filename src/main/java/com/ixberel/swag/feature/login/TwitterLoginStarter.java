package com.ixberel.swag.feature.login;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

/**
 * Starts the Twitter authorization from the host activity; the session or the error comes back
 * through LoginFragment.TwitterLoginCallback.
 */
final class TwitterLoginStarter implements ActivityConsumer {

    private final LoginFragment fragment;

    TwitterLoginStarter(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(BaseActivity activity) {
        fragment.twitterAuthClient.authorize(activity, new LoginFragment.TwitterLoginCallback(fragment));
    }
}
