package com.ixberel.swag.feature.game.lottery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.am;
import com.ixberel.swag.R;

/**
 * Decodes bg5 from resources on every call to a(); no bitmap is cached here.
 */
final class LotteryBackgroundProvider implements am {
    private final LotteryGameActivity activity;

    @Override
    public final Bitmap a() {
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg5);
    }

    LotteryBackgroundProvider(LotteryGameActivity activity) {
        this.activity = activity;
    }
}
