/*
 * Callback for the exit dialog that closes the game activity it holds. It ignores the dialog and
 * button arguments, so registering it on any other button would also close the game.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ExitConfirmListener implements MaterialDialog.SingleButtonCallback {

    private final GoldenFingerGameActivity activity;

    ExitConfirmListener(GoldenFingerGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction which) {
        activity.finish();
    }
}
