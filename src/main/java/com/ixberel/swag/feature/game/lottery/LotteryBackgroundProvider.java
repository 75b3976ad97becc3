package com.ixberel.swag.feature.game.lottery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.ixberel.swag.R;

/**
 * Decodes bg5 from resources on every call to fetchBitmap; no bitmap is cached here.
 */
final class LotteryBackgroundProvider implements ImageAssetDelegate {
    private final LotteryGameActivity activity;

    @Override
    public final Bitmap fetchBitmap(LottieImageAsset asset) {
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg5);
    }

    LotteryBackgroundProvider(LotteryGameActivity activity) {
        this.activity = activity;
    }
}
