/*
 * Base presenter that holds the view, a repository from RepositoryProvider and a next-page URL for
 * subclasses. Its subscribe is the entry point that has the view build itself and then shows the
 * subclass's title.
 */
package com.ixberel.swag.widget.dialog.messagelist;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;

public abstract class MessageListPresenter implements MessageListContract.Presenter {

    private final MessageListContract.View view;
    protected Repository repository;
    protected String nextPageUrl;

    public MessageListPresenter(MessageListContract.View view) {
        this.view = view;
        repository = RepositoryProvider.createRepository();
    }

    @Override
    public void subscribe() {
        // initViews runs before setTitle, so the first page load starts before the title is set.
        view.initViews();
        view.setTitle(getTitle());
    }

    @Override
    public void clearDisposables() {

    }
}
