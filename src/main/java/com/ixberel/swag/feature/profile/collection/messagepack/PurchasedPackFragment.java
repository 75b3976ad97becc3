/*
 * Presents the messages of one purchased pack in a message list view, page by page. loadFirstPage
 * fetches the pack's details through the repository, while loadNextPage follows the link kept in
 * nextPageUrl and parses the raw body with Gson. Both resolve each sender's user name before the
 * item reaches the view. Small consumer and action classes in this package do the per-item work
 * and read the view and messageIds fields directly. messageIds collects every shown id across
 * pages for opening details, while each later page also posts its own ids, or an empty list when
 * no page is left, on the EventBus.
 */
package com.ixberel.swag.feature.profile.collection.messagepack;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.MessagePackDetail;
import com.ixberel.swag.data.api.model.PurchasedMessagePack;
import com.ixberel.swag.eventbus.MessageIdsEvent;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.widget.dialog.messagelist.MessageListContract;
import com.ixberel.swag.widget.dialog.messagelist.MessageListPresenter;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class PurchasedPackFragment extends MessageListPresenter implements MessageListAdapter.ItemListener {

    final MessageListContract.View view;
    private final PurchasedMessagePack pack;
    /**
     * Ids of every message added so far, in the order they were added; nothing here clears it
     * between pages.
     */
    ArrayList<String> messageIds = new ArrayList<>();

    public PurchasedPackFragment(MessageListContract.View view, PurchasedMessagePack pack) {
        super(view);
        this.view = view;
        this.pack = pack;
    }

    @Override
    public final io.reactivex.disposables.Disposable loadFirstPage() {
        // nextPageUrl gets the first response's next-page link before its items are emitted, and each
        // item's sender is looked up for a user name. On completion or error an adapter is
        // attached if none exists, so an empty or failed first page still has one.
        return repository.getMessagePackDetails(pack.getMessageId())
                .flatMap(listResponse -> {
                    nextPageUrl = HttpUtils.getNextLink(listResponse.headers());
                    return Observable.fromIterable(listResponse.body());
                })
                .flatMap(messagePackDetail -> repository.getUser(messagePackDetail.getSender())
                        .map(user -> {
                            messagePackDetail.setUserName(user.getUsername());
                            return messagePackDetail;
                        }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new AdapterSetupAction(this))
                .subscribe(new AdapterItemConsumer(this), view::showError);
    }

    // Shows the load-more indicator while a next page link is known.
    final void showContent() throws Exception {
        // Called from the doOnSubscribe hook of loadNextPage before the map there replaces
        // nextPageUrl, so on the loadMore path the link is still non-empty and the indicator
        // shows.
        if (!TextUtils.isEmpty(nextPageUrl)) {
            view.showLoadingMore();
        }
    }

    @Override
    public final void loadMore() {
        // A null or empty link means no further page, so an empty id list is posted instead of
        // making a request.
        if (TextUtils.isEmpty(nextPageUrl)) {
            postCollectionEvent(new ArrayList<>());
        } else loadNextPage();
    }

    @Override
    public final io.reactivex.disposables.Disposable loadNextPage() {
        // Page-local ids that shadow the field of the same name; MessageDetailConsumer fills the
        // list, and the error handler or PackCompleteAction posts it.
        List<String> messageIds = new ArrayList<>();

        // Requests the link held in nextPageUrl now; the map below overwrites nextPageUrl with the following
        // page's link.
        return repository.getApiResponse(nextPageUrl)
                .map(response -> {
                    // Stays empty when the body is null, so the page completes with no items while
                    // nextPageUrl is still updated.
                    List<MessagePackDetail> messages = new ArrayList<>();
                    nextPageUrl = HttpUtils.getNextLink(response.headers());

                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Type listType = new com.google.gson.reflect.TypeToken<List<MessagePackDetail>>() {
                    }.getType();

                    try {
                        if (response.body() != null)
                            messages = gson.fromJson(response.body().string(), listType);
                    } catch (IOException e) {
                        // wrapOrThrow wraps the IOException in a RuntimeException, ending the
                        // stream in the error handler below.
                        throw ExceptionHelper.wrapOrThrow(e);
                    }
                    return messages;
                })
                .flatMap(io.reactivex.Observable::fromIterable)
                .flatMap(messagePackDetail -> repository.getUser(messagePackDetail.getSender())
                        .map(user -> {
                            messagePackDetail.setUserName(user.getUsername());
                            return messagePackDetail;
                        }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new LoadCompleteConsumer(this))
                .doOnTerminate(view::hideLoadingMore)
                .subscribe(new MessageDetailConsumer(this, messageIds),
                        throwable -> {
                            // The ids of items shown before the failure are still posted, so
                            // listeners receive a partial page.
                            Logger.d(throwable.getLocalizedMessage());
                            view.showError(throwable);
                            postCollectionEvent(messageIds);
                        },
                        new PackCompleteAction(this, messageIds));
    }

    @Override
    public final String getTitle() {
        return pack.getName();
    }

    public final MessageListAdapter createAdapter() {
        // The presenter itself is the item listener, so taps land in onItemClick.
        return new MessageListAdapter(view.getContext(), this);
    }

    /**
     * Static so PackCompleteAction can post without using its presenter; the source is always
     * FEATURED_COLLECTION.
     */
    static void postCollectionEvent(List<String> messageIds) {
        EventBus.getDefault().post(new MessageIdsEvent(Message.Source.FEATURED_COLLECTION, messageIds));
    }

    public final void start() {

    }

    @Override
    public final void onAvatarClick(int position) {

    }

    @Override
    public final void onItemClick(int position) {
        // Passes all ids gathered so far along with the tapped position; both item consumers
        // append one id for each message they add to the view.
        view.openMessageDetail(messageIds, position, pack.getName());

        // The cast expects the tapped adapter item to be a WrappedMessageData; that item is marked
        // unlocked and only its row is redrawn.
        MessageListAdapter.WrappedMessageData wrappedMessageData = (MessageListAdapter.WrappedMessageData) view.getAdapter().getItem(position);
        wrappedMessageData.locked = false;
        view.getAdapter().notifyItemChanged(position);
    }
}
