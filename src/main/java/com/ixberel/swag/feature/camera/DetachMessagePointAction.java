package com.ixberel.swag.feature.camera;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class DetachMessagePointAction implements ActivityConsumer {
    private final SetMessagePointFragment fragment;

    DetachMessagePointAction(SetMessagePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        final SetMessagePointFragment fragment = this.fragment;
        // commit() is used rather than commitNow(), so the fragment is still attached when accept
        // returns.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
