package com.ixberel.swag.feature.userposts;

import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Function;

final class FetchPostsFunction implements Function<Object, Object> {

    private final UserPostsActivityPresenter presenter;
    private final long timestampSeconds;

    FetchPostsFunction(final UserPostsActivityPresenter presenter, final long timestampSeconds) {
        this.presenter = presenter;
        this.timestampSeconds = timestampSeconds;
    }

    /**
     * Stores the fetched profile so sender info can be set on every message. Then chains the inbox
     * request with the same timestamp.
     */
    @Override public final Object apply(final Object object) {
        presenter.user = (User) object;

        return presenter.repository.getInbox2(timestampSeconds, presenter.user.getUserId());
    }
}
