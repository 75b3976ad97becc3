package com.ixberel.swag.feature.camera;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class DetachFragmentAction implements ActivityConsumer {
    private final RecipientFragment fragment;

    DetachFragmentAction(RecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        // commit() only schedules the removal, so it takes effect on a later main-thread pass, not
        // before this method returns.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
