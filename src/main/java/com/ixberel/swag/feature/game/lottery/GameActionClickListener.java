/*
 * Forwards a click to the activity's presenter as handleAction with the action and index captured
 * at construction, so each listener instance stands for one button state and the clicked view is
 * not consulted.
 */
package com.ixberel.swag.feature.game.lottery;

import android.view.View;

final class GameActionClickListener implements View.OnClickListener {
    private final LotteryGameActivity activity;
    private final LotteryContract.GameAction action;
    private final int index;

    @Override
    public final void onClick(View view) {
        activity.presenter.handleAction(action, index);
    }

    GameActionClickListener(LotteryGameActivity activity, LotteryContract.GameAction action, int index) {
        this.activity = activity;
        this.action = action;
        this.index = index;
    }
}
