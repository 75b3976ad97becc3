/*
 * Posted to the UI thread for each progress report, it switches the screen into download mode by
 * showing the progress area, hiding both choice buttons and writing the percentage, so 25 shows as
 * "25 %".
 */
package com.ixberel.swag.feature.update;

import android.view.View;

final class ShowProgressTask implements Runnable {
    private final UpdateActivity activity;
    private final int progress;

    ShowProgressTask(UpdateActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        activity.mLayoutProgress.setVisibility(View.VISIBLE);
        activity.mButtonUpdateNow.setVisibility(View.GONE);
        activity.mButtonNotNow.setVisibility(View.GONE);
        activity.mProgressAppUpdateDownload.setProgress(progress);
        activity.mTextAppUpdateProgress.setText(String.valueOf(progress) + " %");
    }
}
