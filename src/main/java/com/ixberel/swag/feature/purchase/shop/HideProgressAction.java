/*
 * RxJava action that closes the shop activity's loading dialog through setLoading(false) when the
 * purchase stream ends.
 */
package com.ixberel.swag.feature.purchase.shop;

final class HideProgressAction implements io.reactivex.functions.Action {

    private final FakeShopActivity activity;

    HideProgressAction(FakeShopActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        activity.setLoading(false);
    }
}
