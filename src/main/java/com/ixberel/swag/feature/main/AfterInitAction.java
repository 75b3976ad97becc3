/*
 * Runs after the request in loadPromotions succeeds. It turns the tutorial off, starts flight
 * check without loading, shows the inbox, then checks for a cover-girl promotion.
 */
package com.ixberel.swag.feature.main;

final class AfterInitAction implements io.reactivex.functions.Action {

    private final MainPresenter presenter;

    @Override
    public final void run() {
        presenter.tutorialUnlockManager.setTutorialEnabled(false);
        presenter.flightCheckManager.start(false);
        presenter.showInbox();
        presenter.checkCoverGirl();
    }

    AfterInitAction(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
