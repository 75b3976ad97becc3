/*
 * Handles a page of a user's posts. It rejects an unsuccessful response, sets the presenter's user
 * as sender on each message, and on a first load keeps the next page link for load-more. A refresh
 * prepends the page to the list, and any other action appends it.
 */
package com.ixberel.swag.feature.userposts;

import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

final class PostsResponseConsumer implements Consumer<Response<List<InboxMessage>>> {

    private final UserPostsActivityPresenter presenter;
    private final UserPostsActivityPresenter.LoadPostsAction action;

    PostsResponseConsumer(final UserPostsActivityPresenter presenter, final UserPostsActivityPresenter.LoadPostsAction action) {
        this.presenter = presenter;
        this.action = action;
    }

    @Override public final void accept(final Response<List<InboxMessage>> listResponse) throws Exception {
        // Throwing here makes RxJava pass the failure to the subscription's error consumer rather
        // than showing the page.
        if (!listResponse.isSuccessful()) {
            throw new ApiRequestException(listResponse.message());
        }
        List<InboxMessage> messages = listResponse.body();
        for (InboxMessage message : messages) {
            message.setSenderInfo(presenter.user);
        }
        // Only a first load records the link, so refreshing the newest posts does not change where
        // load-more continues.
        if (UserPostsActivityPresenter.LoadPostsAction.FIRST_LOAD == action) {
            // next page URL from the response headers
            presenter.nextPageUrl = HttpUtils.getNextLink(listResponse.headers());
            com.orhanobut.logger.Logger.d("User posts next page url is " + presenter.nextPageUrl);
        }
        if (UserPostsActivityPresenter.LoadPostsAction.REFRESH == action) {
            presenter.view.prependMessages(messages);
        } else {
            presenter.view.showMessages(messages);
        }
    }
}
