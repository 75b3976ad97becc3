package com.ixberel.swag.feature.camera;

import android.content.Intent;
import android.os.Bundle;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.utils.NetworkUtils;
import com.ixberel.swag.utils.ToastUtils2;

final class SendBroadcastAction implements ActivityConsumer {
    private final RecipientFragment fragment;

    SendBroadcastAction(RecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        final RecipientFragment fragment = this.fragment;
        // Without a network, only a toast is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils2.show(activity, R.string.error_network);
            return;
        }
        // A null adapter skips sending without any feedback and leaves the activity open.
        if (fragment.adapter != null) {
            Intent sendGroupService = new Intent(activity, SendBroadcastService.class);
            Bundle bundle = new Bundle();
            // The message is passed to the service as a Parcelable under the "newMessage" key.
            bundle.putParcelable("newMessage", fragment.message);
            sendGroupService.putExtras(bundle);
            activity.startService(sendGroupService);
            // The activity finishes right after startService, so the send carries on in the
            // service, not in this screen.
            activity.finish();
        }
    }
}
