package com.ixberel.swag.feature.profile.favorite;

import io.reactivex.functions.Consumer;

/**
 * Reports first-page load failures with a short Toast via showLoadError.
 */
final class LoadErrorConsumer implements Consumer {
    private final FavoritesFragment fragment;

    @Override
    public final void accept(Object throwable) {
        FavoritesFragment fragment = this.fragment;
        ((Throwable) throwable).printStackTrace();
        fragment.withActivity(FavoritesFragment::showLoadError);
    }

    LoadErrorConsumer(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
}
