/*
 * Shows the network-error toast through ToastUtils2 for the stored activity;
 * FallbackNetworkErrorAction posts it to that activity's UI thread.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ToastUtils2;

final class FallbackNetworkErrorRunnable implements Runnable {
    private final BaseActivity activity;

    FallbackNetworkErrorRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        ToastUtils2.show(this.activity, R.string.error_network);
    }
}
