/*
 * Runs when the first page finishes or fails, and attaches a new adapter from the presenter only
 * if the view has none yet.
 */
package com.ixberel.swag.feature.profile.collection.messagepack;

final class AdapterSetupAction implements io.reactivex.functions.Action {
    private final PurchasedPackFragment presenter;

    @Override
    public final void run() {
        if (presenter.view.getAdapter() == null) {
            presenter.view.setAdapter(presenter.createAdapter());
        }

    }

    AdapterSetupAction(PurchasedPackFragment presenter) {
        this.presenter = presenter;
    }
}
