/*
 * Defines the two halves of a paged message list screen. The View is driven by the presenter to
 * set the title and adapter, toggle the loading indicator and append messages. The Presenter's
 * page loads return a Disposable, so the caller can hold each subscription and cancel it later.
 */
package com.ixberel.swag.widget.dialog.messagelist;

import android.content.Context;

import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public interface MessageListContract {
    interface View extends MvpView<Presenter> {
        Context getContext();

        void initViews();

        void setTitle(String title);

        void setAdapter(MessageListAdapter adapter);

        MessageListAdapter getAdapter();

        void showLoadingMore();

        void hideLoadingMore();

        void addMessage(MessageListAdapter.WrappedMessageData message);

        void openMessageDetail(ArrayList<String> messageIds, int position, String title);
    }

    interface Presenter extends Disposer {

        Disposable loadFirstPage();

        Disposable loadNextPage();

        String getTitle();

        void loadMore();
    }
}
