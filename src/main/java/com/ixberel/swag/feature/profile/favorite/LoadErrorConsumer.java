/*
 * Handles a failed first favorites load by printing the stack trace and, through withActivity,
 * showing the error_loading toast.
 */
package com.ixberel.swag.feature.profile.favorite;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer<Throwable> {
    private final FavoritesFragment fragment;

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        fragment.withActivity(FavoritesFragment::showLoadError);
    }

    LoadErrorConsumer(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
}
