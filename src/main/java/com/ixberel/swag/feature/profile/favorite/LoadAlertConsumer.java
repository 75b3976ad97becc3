package com.ixberel.swag.feature.profile.favorite;

import io.reactivex.functions.Consumer;

/**
 * Reports next-page load failures through ToastUtils2 via showLoadErrorAlert.
 */
final class LoadAlertConsumer implements Consumer {
    private final FavoritesFragment fragment;

    @Override
    public final void accept(Object throwable) {
        FavoritesFragment fragment = this.fragment;
        // An error thrown by the page consumer skips its doOnTerminate, so paging is freed here.
        fragment.isRefreshing = false;
        ((Throwable) throwable).printStackTrace();
        fragment.withActivity(FavoritesFragment::showLoadErrorAlert);
    }

    LoadAlertConsumer(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
}
