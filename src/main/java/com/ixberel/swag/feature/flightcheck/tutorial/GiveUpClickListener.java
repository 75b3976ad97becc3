/*
 * Positive-button handler of the give-up confirmation. It logs a "yes" answer, then asks the
 * activity's presenter to finish the promotion, which clears the pending product, saves and closes
 * the activity.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import android.content.DialogInterface;

import com.ixberel.swag.utils.AnalyticsEvents;

final class GiveUpClickListener implements DialogInterface.OnClickListener {
    private final PromotionProductActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final PromotionProductActivity promotionProductActivity = activity;
        AnalyticsEvents.trackTutorialPopupClickType("giveUpPromotion", "yes");
        promotionProductActivity.presenter.finishPromotion();
    }

    GiveUpClickListener(PromotionProductActivity activity) {
        this.activity = activity;
    }
}
