/*
 * Defines the two sides of the collections screen. The presenter loads packs and handles the
 * promotion tap, and the view renders packs, the empty state and navigation when the presenter
 * asks.
 */
package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.PurchasedMessagePack;

import java.util.List;

public interface CollectionsContract {
    interface CollectionsPresenter
            extends
            Disposer {
        /**
         * Returns the loading subscription so the caller can dispose it.
         */
        io.reactivex.disposables.Disposable loadPacks();

        void onPromptionClick();

        boolean isLoaded();
    }

    interface CollectionsView
            extends
            MvpView<CollectionsPresenter> {
        void setupList();

        void addPack(PurchasedMessagePack pack);

        List<PurchasedMessagePack> getPacks();

        void showEmptyView();

        void openFeaturedCollections();

        void refresh();
    }
}
