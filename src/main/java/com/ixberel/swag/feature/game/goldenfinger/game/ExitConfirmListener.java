package com.ixberel.swag.feature.game.goldenfinger.game;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Finishes the game without setting a result, so the caller gets RESULT_CANCELED; onDestroy then
 * cancels the timers.
 */
final class ExitConfirmListener implements MaterialDialog.h {

    private final GoldenFingerGameActivity activity;

    ExitConfirmListener(GoldenFingerGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MaterialDialog materialDialog) {
        activity.finish();
    }
}
