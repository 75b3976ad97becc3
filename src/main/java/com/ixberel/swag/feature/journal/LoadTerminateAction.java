/*
 * Runs when a next-page request completes or fails: it clears isLoading so scrolling can load
 * again, then hides the progress on the UI thread.
 */
package com.ixberel.swag.feature.journal;

import io.reactivex.functions.Action;

final class LoadTerminateAction implements Action {
    private final TransactionRecordActivity activity;

    LoadTerminateAction(TransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isLoading = false;
        activity.runOnUiThread(new HideLoadingRunnable(activity));
    }
}
