/*
 * On click, sends START with the captured index to the activity's presenter, which refreshes the
 * user and then runs StartGameAction.
 */
package com.ixberel.swag.feature.game.lottery;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    private final LotteryGameActivity activity;
    private final int index;

    @Override
    public final void onClick(View view) {
        activity.presenter.handleAction(LotteryContract.GameAction.START, index);
    }

    StartClickListener(LotteryGameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
