/*
 * Posts a ShowButtonRunnable to the given activity's UI thread, so the fragment's views are
 * changed there even when accept is called from another thread.
 */
package com.ixberel.swag.feature.flightcheck.username;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ShowButtonCallback implements ActivityConsumer {
    private final UsernameInputFragment fragment;

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(new ShowButtonRunnable(fragment));
    }

    ShowButtonCallback(UsernameInputFragment fragment) {
        this.fragment = fragment;
    }
}
