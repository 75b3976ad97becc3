/*
 * Restarts the game through the presenter, then re-adds the activity's tab listener and re-enables
 * tab touches, so tab switching works again once the new round has been set up.
 */
package com.ixberel.swag.feature.game.lottery;

import android.view.View;

final class RestartClickListener implements View.OnClickListener {
    private final LotteryGameActivity activity;
    private final int index;

    @Override
    public final void onClick(View view) {
        activity.presenter.handleAction(LotteryContract.GameAction.RESTART, index);
        activity.mTabLottery.addOnTabSelectedListener(activity.tabSelectedListener);
        activity.setTabTouchEnabled(true);
    }

    RestartClickListener(LotteryGameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
