/*
 * On click, asks the activity to show the start button for the position captured when this
 * listener was built; the clicked view itself is ignored.
 */
package com.ixberel.swag.feature.game.lottery;

import android.view.View;

final class LotteryIndexClickListener implements View.OnClickListener {
    private final LotteryGameActivity activity;
    private final int position;

    @Override
    public final void onClick(View view) {
        activity.showStartButton(position);
    }

    LotteryIndexClickListener(LotteryGameActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
