/*
 * Confirm callback for a dialog. It posts EnabledEvent(false) on the default EventBus, then
 * finishes the activity; the event is posted before finish() is called.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.eventbus.EnabledEvent;
import com.ixberel.swag.utils.DialogFactory;

final class FinishAfterEventAction implements DialogFactory.ConfirmCallback {
    private final PageChangeListener host;

    FinishAfterEventAction(PageChangeListener host) {
        this.host = host;
    }

    @Override
    public void onConfirmed() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EnabledEvent(false));
        this.host.activity.finish();
    }
}
