/*
 * Stateless negative-button handler shared through the single INSTANCE; each click defers to
 * PromotionProductActivity.dismissDialog, which logs the refusal and dismisses.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private DismissClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PromotionProductActivity.dismissDialog(dialog);
    }

    static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener();
}
