/*
 * RxJava action run when the point-update request terminates; it dismisses the activity's progress
 * dialog if one exists.
 */
package com.ixberel.swag.feature.purchase.iab;

import io.reactivex.functions.Action;

final class DismissAction implements Action {
    private final IabActivity activity;
    @Override
    public final void run() {
        if (activity.mProgressDialog != null)
            activity.mProgressDialog.dismiss();
    }

    DismissAction(IabActivity activity) {
        this.activity = activity;
    }
}
