/*
 * Turns a fetched user into the inbox request for that user when the presenter had no user yet,
 * and stores the user on the presenter so later loads and message sender info use it.
 */
package com.ixberel.swag.feature.userposts;

import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.Response;

final class FetchPostsFunction implements Function<User, Observable<Response<List<InboxMessage>>>> {

    private final UserPostsActivityPresenter presenter;
    /**
     * Request time in seconds, fixed by the presenter when the load starts.
     */
    private final long timestampSeconds;

    FetchPostsFunction(final UserPostsActivityPresenter presenter, final long timestampSeconds) {
        this.presenter = presenter;
        this.timestampSeconds = timestampSeconds;
    }

    @Override public final Observable<Response<List<InboxMessage>>> apply(final User user) {
        presenter.user = user;

        return presenter.repository.getInbox(timestampSeconds, presenter.user.getUserId());
    }
}
