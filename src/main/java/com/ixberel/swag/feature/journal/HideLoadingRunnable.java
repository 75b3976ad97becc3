/*
 * Hides the list's load-more progress; LoadTerminateAction posts it to the UI thread after a
 * next-page request ends.
 */
package com.ixberel.swag.feature.journal;

final class HideLoadingRunnable implements Runnable {
    private final TransactionRecordActivity activity;

    HideLoadingRunnable(TransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mList.hideMoreProgress();
    }

}
