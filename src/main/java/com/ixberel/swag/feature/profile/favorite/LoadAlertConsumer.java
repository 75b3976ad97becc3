package com.ixberel.swag.feature.profile.favorite;

import io.reactivex.functions.Consumer;

/**
 * Reports next-page load failures through ToastUtils2 via showLoadErrorAlert.
 */
final class LoadAlertConsumer implements Consumer<Throwable> {
    private final FavoritesFragment fragment;

    @Override
    public final void accept(Throwable throwable) {
        // An error thrown by the page consumer skips its doOnTerminate, so paging is freed here.
        fragment.isRefreshing = false;
        throwable.printStackTrace();
        fragment.withActivity(FavoritesFragment::showLoadErrorAlert);
    }

    LoadAlertConsumer(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
}
