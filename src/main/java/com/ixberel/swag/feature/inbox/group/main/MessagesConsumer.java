/*
 * Receives each parsed page from loadNextPage and hands it to the view. A non-null list goes to
 * showMessages, and a null list shows the empty state instead, so the view never receives null.
 */
package com.ixberel.swag.feature.inbox.group.main;

import com.ixberel.swag.data.api.model.GroupInboxMessage;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MessagesConsumer implements Consumer<List<GroupInboxMessage>> {
    private final GroupInboxPresenter presenter;

    MessagesConsumer(GroupInboxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<GroupInboxMessage> messages) {

        if (messages != null) {
            presenter.view.showMessages(messages);
        } else {
            presenter.view.showEmptyState();
        }
    }
}
