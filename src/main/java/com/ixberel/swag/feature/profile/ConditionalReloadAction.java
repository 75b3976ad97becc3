/*
 * Rx action that asks the presenter to track the profile opening, but only while the view reports
 * it is ready.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Action;

final class ConditionalReloadAction implements Action {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void run() {
        try {
            if (presenter.view.isReady()) {
                presenter.trackProfileOpened();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ConditionalReloadAction(final ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }

}
