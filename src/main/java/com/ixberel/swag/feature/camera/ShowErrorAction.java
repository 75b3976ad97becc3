package com.ixberel.swag.feature.camera;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

/**
 * Shows the error through runOnUiThread, so accept may be called from any thread.
 */
final class ShowErrorAction implements ActivityConsumer {
    private final RecipientFragment fragment;
    private final Throwable error;

    ShowErrorAction(RecipientFragment fragment, Throwable t) {
        this.fragment = fragment;
        this.error = t;
    }

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(() -> fragment.showErrorToast(error));
    }
}
