/*
 * Holds a string resource id for a username error and, when accept is called with an activity,
 * posts a ShowErrorRunnable carrying it to that activity's UI thread.
 */
package com.ixberel.swag.feature.flightcheck.username;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ShowErrorCallback implements ActivityConsumer {
    private final UsernameInputFragment fragment;
    /**
     * An Android string resource id, not literal text; it is passed on unchanged to setText.
     */
    private final int messageResId;

    @Override // com.ixberel.swag.base.ActivityConsumer
    public final void accept(BaseActivity baseActivity) {
        UsernameInputFragment fragment = this.fragment;
        int i = this.messageResId;
        baseActivity.runOnUiThread(new ShowErrorRunnable(fragment, i));
    }

    ShowErrorCallback(UsernameInputFragment fragment, int i) {
        this.fragment = fragment;
        this.messageResId = i;
    }
}
