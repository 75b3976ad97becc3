/*
 * Marks the presenter as loaded once a pack stream completes, which stops setUserVisibleHint from
 * starting another load.
 */
package com.ixberel.swag.feature.profile.collection;

final class MarkCompletedAction
        implements io.reactivex.functions.Action {
    @Override
    public final void run() {
        this.presenter.loaded = true;
    }

    MarkCompletedAction(CollectionsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    private final CollectionsPresenterImpl presenter;
}
