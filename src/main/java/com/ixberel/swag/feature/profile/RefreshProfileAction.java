/*
 * Stops the progress indicator, then shows the follow state and the profile from the presenter's
 * isSelf and user as they are when the action runs, not when it was built.
 */
package com.ixberel.swag.feature.profile;

import io.reactivex.functions.Action;

final class RefreshProfileAction implements Action {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void run() {
        presenter.view.hideProgress();
        presenter.view.showFollowState(presenter.isSelf, presenter.user);
        presenter.view.showProfile(presenter.isSelf, presenter.user);
    }

    RefreshProfileAction(final ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }

}
