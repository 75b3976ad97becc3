/*
 * Declares the two sides of the group inbox screen: the Presenter methods the screen calls to
 * load, page, refresh and search messages and to react to start and stop, and the View callbacks
 * through which the presenter renders message lists, single pages, search results, the empty state
 * and its loading and refresh indicators.
 */
package com.ixberel.swag.feature.inbox.group.main;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.GroupInboxMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.User;

import java.util.List;

/**
 * Contract between the group inbox screen and its presenter. View is the screen side.
 */
public interface GroupInboxContract {

    interface Presenter extends Disposer {
        void loadPage(int page);

        /**
         * Takes the action enum nested in GroupInboxPresenter, which decides whether the loaded
         * messages are shown, replace the current list or are appended to it.
         */
        void loadMessages(GroupInboxPresenter.LoadGroupInboxMessagesAction action);

        void onSearchQueryChanged(String query);

        void setRefreshing(boolean value);

        void search(String query);

        void loadNextPage();

        void loadUser(String fromId);

        void dispose();

        void openUserProfile(String fromId);

        boolean isLoading();

        void onRefresh();

        void onStop();

        void onStart();

        void loadNextSearchPage();
    }

    interface View extends MvpView<Presenter> {
        void hideSearchContainer();

        void showSearchList();

        void showMessageList();

        void showEmptyState();

        void showMessages(List<GroupInboxMessage> payload);

        void openUserPosts(String fromId, User u);

        void setRefreshing(boolean b);

        /**
         * Receives the page number together with every message gathered for it, which can span
         * that page and the one after it.
         */
        void showPage(int page, List<GroupInboxMessage> messages);

        void showSearchQuery(String query);

        void appendMessages(List<GroupInboxMessage> payload);

        void stopRefreshing();

        void replaceMessages(List<GroupInboxMessage> payload);

        void openProfile(String userId);

        void setLoadingIndicator(boolean value);

        /**
         * Search results arrive as InboxMessage rather than GroupInboxMessage, unlike the other
         * list callbacks.
         */
        void showSearchResults(List<InboxMessage> messages);

        void setSearchLoading(boolean value);

        void scrollToTop();

        void showSearchContainer();

        void clearMessages();
    }

}
