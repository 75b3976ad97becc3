/*
 * Pairs the explore presenter, which adds nothing beyond Disposer, with the view callbacks for
 * loading, empty and error states and for opening user search.
 */
package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

public interface ExploreContract {
    interface ExplorePresenter extends Disposer {
    }

    interface ExploreView extends MvpView<ExplorePresenter> {
        void hideLoading();
        void showEmpty();
        void showError();
        void onError(Throwable e);
        void onLoadingStarted();
        void onLoadingFinished();
        void openUserSearch();
    }
}
