/*
 * Connects the repository to the collections view. subscribe registers for event-bus events and
 * asks the view to set up its list, loadPacks streams purchased packs into the view one by one,
 * and clearDisposables undoes the registration. The loaded flag is set by MarkCompletedAction when
 * a load completes, and it lets the view skip reloading.
 */
package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.eventbus.RemoteMessageEvent;

import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public final class CollectionsPresenterImpl implements CollectionsContract.CollectionsPresenter {
    public CollectionsPresenterImpl(CollectionsContract.CollectionsView view) {
        this.repository = RepositoryProvider.createRepository();
        this.loaded = false;

        this.view = view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStripePurchaseCompletedSignalReceived(RemoteMessageEvent event) {
        // Clearing the shown packs and resetting loaded before the reload makes the new list
        // replace the old one instead of extending it.
        view.refresh();
        loaded = false;

        // The subscription is kept so clearDisposables can dispose it.
        if (reloadDisposable != null) {
            reloadDisposable.dispose();
        }
        reloadDisposable = loadPacks();
    }

    @Override
    public final void subscribe() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        view.setupList();
    }

    @Override
    public final io.reactivex.disposables.Disposable loadPacks() {
        // Each emitted list is flattened into single packs, and the work runs on the io scheduler
        // while callbacks run on the main thread, where the view is updated.
        return repository.getPurchasedMessagePacks()
                .flatMap(io.reactivex.Observable::fromIterable)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnTerminate(new EmptyListAction(this))
                        .doOnComplete(new MarkCompletedAction(this))
                        .subscribe(
                                new PackPurchaseConsumer(this),
                                throwable -> com.orhanobut.logger.Logger.d(throwable.getLocalizedMessage())
                        );
    }

    @Override
    public final void onPromptionClick() {
        view.openFeaturedCollections();
    }

    @Override
    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public final void clearDisposables() {
        // This pairs with the register call in subscribe, because EventBus throws if the same
        // subscriber is registered twice.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (reloadDisposable != null) {
            reloadDisposable.dispose();
            reloadDisposable = null;
        }
    }

    final Repository repository;
    boolean loaded;
    final CollectionsContract.CollectionsView view;
    private io.reactivex.disposables.Disposable reloadDisposable;
}
