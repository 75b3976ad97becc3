/*
 * ActivityConsumer that, given the host BaseActivity, runs a fixed call chain on it, passing the
 * top-post fragment into the chain's third step.
 */
package com.ixberel.swag.feature.earning.v1;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class TopPostFragmentTask implements ActivityConsumer {

    private final TopPostFragment fragment;

    TopPostFragmentTask(TopPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        activity.c()
                .a()
                .a(fragment)
                .b();
    }

}
