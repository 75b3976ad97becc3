/*
 * Shows the network error toast on whatever activity it is given; it holds no state, so the single
 * shared ERROR_HANDLER serves every caller and the constructor is private.
 */
package com.ixberel.swag.feature.inbox.basic;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ToastUtils2;

final class NetworkErrorTask implements ActivityConsumer {
    static final ActivityConsumer ERROR_HANDLER = new NetworkErrorTask();

    @Override
    public final void accept(BaseActivity activity) {
        ToastUtils2.show(activity, R.string.error_network);
    }

    private NetworkErrorTask() {
    }
}
