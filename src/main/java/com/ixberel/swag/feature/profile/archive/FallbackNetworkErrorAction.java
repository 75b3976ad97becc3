/*
 * A single shared, stateless action that posts a FallbackNetworkErrorRunnable to the given
 * activity's UI thread; the archive fragment uses it when a later page fails.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class FallbackNetworkErrorAction implements ActivityConsumer {
    static final ActivityConsumer instance = new FallbackNetworkErrorAction();

    private FallbackNetworkErrorAction() {
    }

    @Override
    public final void accept(BaseActivity baseActivity) {
        baseActivity.runOnUiThread(new FallbackNetworkErrorRunnable(baseActivity));
    }
}
