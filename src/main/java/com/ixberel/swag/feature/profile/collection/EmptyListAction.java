/*
 * After a load ends, whether it completed or failed, shows the view's empty state if no pack
 * reached the view.
 */
package com.ixberel.swag.feature.profile.collection;

final class EmptyListAction implements io.reactivex.functions.Action {
    @Override
    public final void run() {
        if (presenter.view.getPacks().isEmpty()) {
            presenter.view.showEmptyView();
        }
    }

    EmptyListAction(CollectionsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    private final CollectionsPresenterImpl presenter;
}
