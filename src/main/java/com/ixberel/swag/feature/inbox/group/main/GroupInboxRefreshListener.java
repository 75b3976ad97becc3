/*
 * Handles a swipe-to-refresh gesture: it turns on the refresh indicator through the fragment's
 * presenter, then reloads the first page with REFRESH, which replaces the list and clears the page
 * history.
 */
package com.ixberel.swag.feature.inbox.group.main;

import android.support.v4.widget.SwipeRefreshLayout;

final class GroupInboxRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final GroupInboxFragment fragment;

    GroupInboxRefreshListener(GroupInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.setRefreshing(true);
        fragment.presenter.loadMessages(GroupInboxPresenter.LoadGroupInboxMessagesAction.REFRESH);
    }
}
