/*
 * Presenter for one category page of message packs. subscribe must be called first: it creates the
 * repository that every load reads, both here and in the helper functions and consumers of this
 * package. startPolling refetches the category on each tick, loadPacks pages through the API with
 * a cursor taken from each response's next link, and loadPackDetails re-reads the unlock state of
 * every shown pack. Pack states are resolved against the cart presenter given to setListPresenter,
 * which must also be set before any pack is resolved.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.feature.message.pack.MessagePackContract;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * The default presenter for the MessagePackContract.Presenter.
 */
public final class MessagePackPresenterImpl implements MessagePackContract.Presenter {

    /**
     * Package-visible so that the helper functions and consumers can drive the view.
     */
    final MessagePackContract.View view;

    Repository repository;

    MessagePackContract.CartPresenter listPresenter;

    /**
     * Next-page link used by loadPacks. It starts empty and is overwritten from each response's
     * headers, both here and in ParseResponseFunction.
     */
    String cursor = "";

    public MessagePackPresenterImpl(MessagePackContract.View view) {
        this.view = view;
    }

    @Override
    public final void subscribe() {
        this.repository = RepositoryProvider.createRepository();
        this.view.showLoading();
    }

    @Override
    public final Disposable startPolling(String categoryName) {
        // Ticks at 0, 3, 6… minutes. Each tick starts a fresh fetch for the category on the main
        // thread; disposing the polling also disposes the tick's fetch.
        SerialDisposable tickFetch = new SerialDisposable();
        return Observable
                .interval(0L, 3L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RefreshSelectionConsumer(this))
                .doOnDispose(tickFetch::dispose)
                .subscribe(new LoadPacksConsumer(this, categoryName, tickFetch));
    }

    @Override
    public final Disposable loadPacks() {
        // The cursor is advanced before the body is decoded as a JSON list of packs, and a null
        // body gives an empty list with no packs. concatMap keeps the packs in response order. As
        // the stream subscribes, a non-empty cursor makes the view reload its packs.
        return repository
                .getApiResponse(this.cursor)
                .map(messagePackResponse -> {
                    List<MessagePack> messagePacks = new ArrayList<>();

                    cursor = HttpUtils.getNextLink(messagePackResponse.headers());
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MessagePack>>() {
                    }.getType();
                    try {
                        ResponseBody body = messagePackResponse.body();
                        if (body != null) {
                            messagePacks = gson.fromJson(body.string(), type);
                        }
                    } catch (IOException e) {
                        // Wraps the checked IOException so that it reaches view::showError as a
                        // stream error.
                        throw Exceptions.propagate(e);
                    }
                    return messagePacks;
                })
                .flatMap(Observable::fromIterable)
                .concatMap(new ResolveDefaultStateFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RefreshHeaderConsumer(this))
                .doOnTerminate(view::hideLoading)
                .subscribe(view::showPackSelected, view::showError);
    }

    @Override
    public final Disposable loadPackDetails() {
        // Resolves every pack the view holds in parallel through flatMap, so completions may
        // arrive out of list order; toList waits for all of them. Because the cart is emptied on
        // subscribe, before any state is read, a pack whose loaded state is NONE resolves to LOCK.
        final Single<List<MessagePacksItemData>> parallelFlowable = Observable
                .fromIterable(view.getPacks())
                .flatMap(new LoadItemDetailFunction(this))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new OnLoadedConsumer(this));

        // When all states are in, the whole list is redrawn once.
        return parallelFlowable.subscribe(new NotifyDataChangedConsumer(this), view::showError);
    }

    @Override
    public final void refreshItemStates() {
        // Does nothing while the view has no adapter.
        if (view.getAdapter() != null) {
            List<MessagePacksItemData> packs = view.getAdapter().getItems();
            for (int i = 0; i < packs.size(); i++) {
                MessagePacksItemData data = packs.get(i);
                // Only SELECTED packs change: one whose product id is in the stored Stripe cart
                // becomes PROCESSING, and any other goes back to LOCK. Only those rows are
                // redrawn.
                if (data.state == MessagePacksItemData.State.SELECTED) {
                    if (repository
                            .getStripeCartStore()
                            .containsItem(data.getProductId())) {
                        data.state = MessagePacksItemData.State.PROCESSING;
                    } else {
                        data.state = MessagePacksItemData.State.LOCK;
                    }
                    view.getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Wraps an API pack in a new item and resolves its state against the cart.
     */
    final MessagePacksItemData createPackData(MessagePack messagePack,
                                              MessagePacksItemData.State loadedState) {
        MessagePacksItemData packData = new MessagePacksItemData();
        packData.messagePack = messagePack;
        packData.state = resolveState(packData, loadedState);
        return packData;
    }

    final MessagePacksItemData.State resolveState(MessagePacksItemData data,
                                                  MessagePacksItemData.State loaded) {
        // Any loaded state other than NONE wins, so UNLOCK stays UNLOCK. Only NONE falls back to
        // the cart: SELECTED if the cart holds the pack, otherwise LOCK.
        if (loaded != MessagePacksItemData.State.NONE) {
            return loaded;
        }
        // Requires setListPresenter to have been called.
        if (listPresenter.isPackSelected(data)) {
            return MessagePacksItemData.State.SELECTED;
        } else {
            return MessagePacksItemData.State.LOCK;
        }
    }

    @Override
    public final void setListPresenter(MessagePackContract.CartPresenter callback) {
        this.listPresenter = callback;
    }

    @Override
    public final void clearDisposables() {
        // Nothing to dispose.
    }

}
