/*
 * Positive-button action for the tutorial mission dialog. It logs a "block" tutorial click,
 * dismisses the dialog, sends the user to MainActivity on the inbox tab and finally notifies the
 * caller's ConfirmCallback.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.content.Intent;

import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.widget.dialog.SwagDialog;

final class InboxRedirectListener implements SwagDialog.ActionListener {
    private final Context context;
    private final DialogFactory.ConfirmCallback listener;

    @Override public final void onAction(SwagDialog dialog) {
        Context context = this.context;
        DialogFactory.ConfirmCallback listener = this.listener;
        AnalyticsEvents.trackTutorialPopupClick("block");
        dialog.dismiss();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("com.ixberel.swag.EXTRA_DIRECT_TO", MainContract.Tab.INBOX);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
        // task, so the user returns to it instead of getting a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The callback runs only after startActivity has been called. listener is not
        // null-checked, so it must be supplied.
        listener.onConfirmed();
    }

    InboxRedirectListener(Context context, DialogFactory.ConfirmCallback listener) {
        this.context = context;
        this.listener = listener;
    }
}
