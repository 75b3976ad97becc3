package com.ixberel.swag.feature.camera;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

/**
 * Runs RecipientsTextUpdater on the UI thread, since it sets mTextRecipient.
 */
final class ShowRecipientsAction implements ActivityConsumer {
    private final RecipientFragment fragment;

    ShowRecipientsAction(RecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(new RecipientsTextUpdater(fragment));
    }
}
