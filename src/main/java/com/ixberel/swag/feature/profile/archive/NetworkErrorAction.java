/*
 * A single shared action used when the first archive page fails: it posts a NetworkErrorRunnable
 * to the given activity's UI thread.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class NetworkErrorAction implements ActivityConsumer {
    static final ActivityConsumer instance = new NetworkErrorAction();

    private NetworkErrorAction() {
    }

    @Override
    public final void accept(BaseActivity baseActivity) {
        baseActivity.runOnUiThread(new NetworkErrorRunnable(baseActivity));
    }
}
