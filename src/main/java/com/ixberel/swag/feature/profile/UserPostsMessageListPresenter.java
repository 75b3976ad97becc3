/*
 * Loads one user's posts into the message list dialog and keeps its rows in step with events from
 * the rest of the app. subscribe registers on EventBus and clearDisposables unregisters, so unlock
 * events reach unlockMessage only in between. loadFirstPage replaces messages and the adapter.
 * loadMore then appends later pages straight into the view, or posts an empty MessageIdsEvent once
 * no next page is left. Each later-page attempt posts a USER_POSTS MessageIdsEvent with the ids it
 * added; the first page posts none.
 */
package com.ixberel.swag.feature.profile;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.InboxMessageEvent;
import com.ixberel.swag.eventbus.MessageIdsEvent;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.widget.dialog.messagelist.MessageListContract;
import com.ixberel.swag.widget.dialog.messagelist.MessageListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists one user's posts in the message list dialog. It pages through them with the next-page link
 * held in nextPageUrl.
 */
public final class UserPostsMessageListPresenter extends MessageListPresenter
        implements MessageListAdapter.ItemListener, MessageListAdapter.DeleteListener {

    /**
     * Package-visible so the helper actions and callbacks in this package can reach the list view.
     */
    final MessageListContract.View view;
    private User user;
    private boolean noCache;

    /**
     * Holds only the first page; later pages go straight to the view, so any adapter rebuilt by
     * createAdapter shows first-page posts alone.
     */
    private ArrayList<InboxMessage> messages = new ArrayList<>();

    public UserPostsMessageListPresenter(MessageListContract.View view, User user, boolean noCache) {
        super(view);

        this.view = view;
        this.user = user;
        this.noCache = noCache;
    }

    @Override
    public final void subscribe() {
        super.subscribe();
        // EventBus rejects a second register of the same object, so subscribe must not run again
        // before clearDisposables.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final Disposable loadFirstPage() {
        // Time is sent in whole seconds, so 5250 ms gives 5; noCache selects the "no-cache" value,
        // otherwise an empty one is sent.
        return repository.getUserPosts(System.currentTimeMillis() / 1000L,
                user.getUserId(), noCache ? "no-cache" : "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new EnsureAdapterAction(this)).subscribe(response -> {
                    if (!response.isSuccessful()) {
                        // A failed response throws before any state changes, so messages,
                        // nextPageUrl and the adapter keep their old values.
                        throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(new ApiRequestException(response.message()));
                    }
                    // nextPageUrl holds the next-page link; loadMore treats an empty one as the last
                    // page.
                    nextPageUrl = HttpUtils.getNextLink(response.headers());
                    final List<InboxMessage> body = response.body();

                    for (InboxMessage msg : body) {
                        // Every post is stamped with this profile's user as its sender before it
                        // is stored.
                        msg.setSenderInfo(user);
                    }

                    messages = new ArrayList<>(response.body());

                    // A fresh adapter is always set here, replacing any the view had.
                    view.setAdapter(createAdapter());
                }, new MessageLoadErrorConsumer(this));
    }

    /**
     * Shows the loading-more row only when a next-page link exists; a null or empty link skips it.
     */
    final void showEmptyStateIfNeeded() throws Exception {
        if (!TextUtils.isEmpty(nextPageUrl)) {
            view.showLoadingMore();
        }
    }

    @Override
    public final Disposable loadNextPage() {
        // Ids are gathered outside the handlers so the error path can post whatever was added
        // before it failed.
        final List<String> messageIds = new ArrayList<>();

        return repository.getApiResponse(nextPageUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new LoadMoreStartAction(this))
                .doOnTerminate(view::hideLoadingMore).subscribe(okResponse -> {

            // The link comes from this page's headers; an empty one makes the next loadMore post
            // an empty event instead of fetching.
            nextPageUrl = HttpUtils.getNextLink(okResponse.headers());

            List<InboxMessage> list;
            List<InboxMessage> ibm = new ArrayList<>();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The anonymous TypeToken keeps the element type List<InboxMessage>, which erasure
            // would otherwise lose for Gson.
            Type listType = new com.google.gson.reflect.TypeToken<List<InboxMessage>>(){}.getType();

            try {
                // A null body yields an empty list: nothing is added, and an event with no ids is
                // still posted. ResponseBody.string reads the whole body at once.
                list = okResponse.body() != null ? gson.fromJson(okResponse.body().string(), listType) : ibm;

                for (InboxMessage mbmx : list) {
                    mbmx.setSenderInfo(user);
                    view.addMessage(new MessageListAdapter.WrappedMessageData(mbmx));
                    messageIds.add(mbmx.getMessageId());
                }

                publishPostsChanged(messageIds);

            } catch (IOException ex) {
                // An IOException from reading the body is rethrown as an unchecked exception.
                throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(ex);
            }

        }, throwable -> {
            // On error the view shows the failure and an event is still posted, so each fetch
            // attempt ends with one MessageIdsEvent.
            Logger.e(throwable.getLocalizedMessage());
            view.showError(throwable);
            publishPostsChanged(messageIds);
        });
    }


    @Override
    public final String getTitle() {
        return StringResources.getFormattedString(R.string.title_see_my_posts,
                user.getUsername());
    }


    @Override
    public final void loadMore() {
        // TextUtils.isEmpty treats null and "" alike, so both mean the last page was reached.
        if (TextUtils.isEmpty(nextPageUrl)) {
            publishPostsChanged(new ArrayList<>());
        } else {
            loadNextPage();
        }
    }

    /**
     * Every event carries the USER_POSTS source with the given ids.
     */
    private static void publishPostsChanged(List<String> ids) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageIdsEvent(Message.Source.USER_POSTS, ids));
    }

    @Override
    public final void onDelete(int position) {

        // Only the position is captured here; DeleteMessageDialogCallback reads that row when OK
        // is pressed and deletes it, while cancel just closes the prompt.
        new MaterialDialog.Builder(view.getContext()).content(R.string.text_delete_message).positiveText(R.string.general_ok)
                .negativeText(R.string.general_cancel).onPositive(new DeleteMessageDialogCallback(this, position))
                .onNegative((dialog1, which) -> dialog1.dismiss()).show();

    }

    @Override
    public final void onItemClick(int position) {
        // The detail screen gets every adapter item and the tapped position; the row is then
        // marked unlocked locally and redrawn.
        IntentNavigator.openMessageDetail(view.getContext(), view.getAdapter().getItems(),
                position, Message.Source.USER_POSTS);
        ((MessageListAdapter.WrappedMessageData) view.getAdapter().getItem(position)).locked = false;
        view.getAdapter().notifyItemChanged(position);
    }

    @Override
    public final void onAvatarClick(int position) {
        // Opens the sender's profile by the row's senderId, passing "other".
        IntentNavigator.openProfileById(view.getContext(),
                ((MessageListAdapter.WrappedMessageData) view.getAdapter().getItem(position)).senderId, "other");
    }

    @org.greenrobot.eventbus.Subscribe
    public final void unlockMessage(InboxMessageEvent event) {

        // Events can arrive before the first page builds an adapter; they are dropped then.
        if (view.getAdapter() == null) return;

        // The row is found by wrapping the event's message and asking the adapter for its index; a
        // negative index leaves the list unchanged.
        int position = view.getAdapter()
                .indexOfItem(new MessageListAdapter.WrappedMessageData(event.message));

        if (position >= 0) {
            view.getAdapter().getItem(position).setUnlocked(true);
            view.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public final void clearDisposables() {
        // Only the EventBus registration is undone here.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public final MessageListAdapter createAdapter() {
        // The presenter is both the item listener and the delete listener, so taps and deletes on
        // these rows come back to this class; the adapter is seeded from messages.
        final MessageListAdapter messageListAdapter = new MessageListAdapter(view.getContext(),
                this, this);

        messageListAdapter.addInboxMessages(messages);
        return messageListAdapter;
    }

}
