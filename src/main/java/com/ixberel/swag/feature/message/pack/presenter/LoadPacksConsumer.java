/*
 * Runs once per polling tick and starts the category fetch chain: pending orders, then message
 * packs for the query, then each pack resolved into an item with its state. Work runs on the io
 * scheduler. Results reach the view on the main thread one pack at a time, and failures go to
 * showError.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

final class LoadPacksConsumer implements Consumer<Object> {

    private final MessagePackPresenterImpl presenter;
    private final String query;
    /** Holds the current tick's fetch; setting the next one disposes the one before. */
    private final SerialDisposable tickFetch;

    LoadPacksConsumer(MessagePackPresenterImpl presenter, String query, SerialDisposable tickFetch) {
        this.presenter = presenter;
        this.query = query;
        this.tickFetch = tickFetch;
    }

    @Override
    public final void accept(Object ignored) {
        // Setting the new fetch into tickFetch disposes any fetch still running from the previous
        // tick, so a slow fetch cannot keep delivering after the next tick has started.
        tickFetch.set(presenter
                .repository
                .getPendingStripeOrders()
                .flatMap(new FetchMessagePackFunction(this.presenter, query))
                .flatMap(new ParseResponseFunction(this.presenter))
                .concatMap(new ResolveStateFunction(this.presenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new LoadCompleteAction(this.presenter))
                .subscribe(new SelectPackConsumer(this.presenter), this.presenter.view::showError));
    }
}
