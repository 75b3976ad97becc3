/*
 * RxJava action that closes the shop activity's loading dialog through setLoading(false) when the
 * order stream ends.
 */
package com.ixberel.swag.feature.purchase.shop;

final class ActivityHideProgressAction implements io.reactivex.functions.Action {

    private final FakeShopActivity activity;

    ActivityHideProgressAction(FakeShopActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        activity.setLoading(false);
    }
}
