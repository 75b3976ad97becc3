package com.ixberel.swag.feature.game.lottery;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    private final boolean checked;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Whether the touch is consumed depends on LotteryGameActivity.shouldConsumeTouch applied to the
        // captured flag.
        return LotteryGameActivity.shouldConsumeTouch(checked);
    }

    ConsumeTouchListener(boolean checked) {
        this.checked = checked;
    }
}
