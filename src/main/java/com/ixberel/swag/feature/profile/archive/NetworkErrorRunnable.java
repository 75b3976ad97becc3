/*
 * Shows the network-error toast through ToastUtils2 for the stored activity, the same message as
 * the fallback runnable; NetworkErrorAction posts it to that activity's UI thread.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ToastUtils2;

final class NetworkErrorRunnable implements Runnable {
    private final BaseActivity activity;

    NetworkErrorRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        ToastUtils2.show(this.activity, R.string.error_network);
    }
}
