package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.eventbus.StripePurchaseCompletedEvent;

import io.reactivex.l;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.i;

/**
 * Feeds purchased packs to the view one at a time and reloads them after a Stripe purchase
 * completes.
 */
public final class CollectionsPresenterImpl implements CollectionsContract.CollectionsPresenter {
    public CollectionsPresenterImpl(CollectionsContract.CollectionsView view) {
        this.repository = RepositoryProvider.createRepository();
        this.loaded = false;

        this.view = view;
    }

    @i(a = ThreadMode.MAIN)
    public final void onStripePurchaseCompletedSignalReceived(StripePurchaseCompletedEvent event) {
        // Clearing first keeps the reload from appending the same packs twice.
        view.refresh();

        // The subscription returned here is not kept, so nothing can dispose it.
        loadPacks();
    }

    @Override
    public final void subscribe() {
        org.greenrobot.eventbus.c.a().a(this);
        view.setupList();
    }

    @Override
    public final io.reactivex.b.b loadPacks() {
        // The pack list is flattened into single packs, so the view gets one addPack call per
        // pack.
        return repository.getPurchasedMessagePacks()
                .flatMap(l::fromIterable)
                        .subscribeOn(io.reactivex.f.a_2.b())
                        .observeOn(io.reactivex.a.b.a_2.a())
                        .doOnTerminate(new EmptyListAction(this))
                        .doOnComplete(new MarkCompletedAction(this))
                        .subscribe(
                                new PackPurchaseConsumer(this),
                                throwable -> com.orhanobut.logger.Logger.d((Object) throwable.getLocalizedMessage())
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
    public final void unsubscribe() {
        org.greenrobot.eventbus.c.a().c(this);
    }

    final Repository repository;
    /**
     * Set by MarkCompletedAction; the fragment reads it to avoid loading again.
     */
    boolean loaded;
    final CollectionsContract.CollectionsView view;
}
