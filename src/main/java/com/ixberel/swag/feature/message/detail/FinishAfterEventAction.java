package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.eventbus.EnabledEvent;
import com.ixberel.swag.utils.DialogFactory;

/**
 * On confirm, an EnabledEvent(false) is created and passed on before the activity finishes.
 */
final class FinishAfterEventAction implements DialogFactory.ConfirmCallback {
    private final MessageDetailActivity$2 host;

    FinishAfterEventAction(MessageDetailActivity$2 host) {
        this.host = host;
    }

    @Override
    public void onConfirmed() {
        org.greenrobot.eventbus.EventBus.getDefault().d(new EnabledEvent(false));
        this.host.this$0.finish();
    }
}
