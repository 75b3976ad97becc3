/*
 * Pairs the user posts view and presenter: the presenter reports loaded pages, errors and progress
 * through the view methods, and the view forwards refresh, paging and up navigation to the
 * presenter.
 */
package com.ixberel.swag.feature.userposts;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.InboxMessage;

import java.util.List;

public interface UserPostsContract {

    interface UserPostsView extends MvpView<UserPostsPresenter> {

        void finishScreen();

        void setCurrentPointVisible(boolean visible);

        void showNetworkError();

        void showMessages(List<InboxMessage> messages);

        void prependMessages(List<InboxMessage> messages);

        void hideRefresh();

        /**
         * True shows the footer progress below the list; false hides it.
         */
        void setLoadingMore(boolean shouldLoad);

        void openMessageDetail(List<String> messageIds);
    }

    interface UserPostsPresenter extends Disposer {

        void updateCurrentPoint(boolean show);

        void loadPosts(UserPostsActivityPresenter.LoadPostsAction action);

        void loadMore();

        void disposeRequests();

        boolean isLoadingMore();

        void goBack();

        String getNextPageUrl();
    }
}
