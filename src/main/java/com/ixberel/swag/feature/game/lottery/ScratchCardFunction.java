/*
 * Runs as the map step of ScratchCardObserver's delayed timer: it refetches the user on an I/O
 * thread, stores it through UserBalanceObserver on the main thread, and hides the game animation
 * when that fetch terminates, whether it succeeds or fails.
 */
package com.ixberel.swag.feature.game.lottery;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;

import java.util.HashSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

final class ScratchCardFunction implements Function {
    private final ScratchCardObserver observer;

    @Override
    public final Object apply(Object object) {
        LotteryPresenter presenter = observer.presenter;
        HashSet disposables = Disposer.DisposableHolder.getDisposables();
        Repository repository = presenter.repository;
        Observable innerObservable = repository.getMe();
        // This subscription goes into the shared disposable set, not the view's; the returned 0
        // only satisfies the map step and is dropped by the timer's empty subscribe.
        disposables.add(innerObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this.observer.presenter.view::hideAnimation)
                .subscribeWith(new UserBalanceObserver(presenter)));
        return 0;
    }

    ScratchCardFunction(ScratchCardObserver observer) {
        this.observer = observer;
    }
}
