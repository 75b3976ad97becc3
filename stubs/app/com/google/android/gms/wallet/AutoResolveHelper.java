// Stand-in for Google Pay's result helper (play-services-wallet, not served here).
package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    /**
     * Hands a finished request back to the activity's onActivityResult: RESULT_OK with the data when it succeeded,
     * else RESULT_ERROR.
     */
    public static <T> void resolveTask(com.google.android.gms.tasks.Task<T> task, android.app.Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            try {
                activity.createPendingResult(requestCode, new Intent(), 0)
                        .send(activity, done.isSuccessful() ? android.app.Activity.RESULT_OK : RESULT_ERROR, new Intent());
            } catch (android.app.PendingIntent.CanceledException ignored) {
                // the activity is gone
            }
        });
    }

    /**
     * Null when the intent holds no status.
     */
    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra(EXTRA_STATUS);
    }
}
