/*
 * Runs when the promoted user's profile lookup ends, by success or error, and then shows the cover
 * girl through the presenter.
 */
package com.ixberel.swag.feature.main;

final class CoverGirlCheckAction implements io.reactivex.functions.Action {

    private final PromoLinkCallback callback;

    @Override
    public final void run() {
        callback.presenter.showCoverGirl();
    }

    CoverGirlCheckAction(PromoLinkCallback callback) {
        this.callback = callback;
    }
}
