package com.ixberel.swag.feature.camera;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

/**
 * Posts finishLoadMore to the UI thread, so callers on any thread can use it.
 */
final class RefreshUiAction implements ActivityConsumer {
    private final RecipientFragment fragment;

    RefreshUiAction(RecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(() -> fragment.finishLoadMore());
    }
}
