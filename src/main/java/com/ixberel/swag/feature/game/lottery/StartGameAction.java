/*
 * Runs after the user refresh started by START completes. If the cached user's points fall below
 * the index it was given, it hides the animation and shows the deposit button; otherwise it
 * records the game start with the stored price and calls startLotteryGame with the presenter's
 * price and count, handing the resulting card to ScratchCardObserver.
 */
package com.ixberel.swag.feature.game.lottery;

import android.text.TextUtils;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.Analytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

final class StartGameAction implements Action {
    private final int index;
    private final LotteryPresenter presenter;

    @Override
    public final void run() {
        LotteryPresenter presenter = this.presenter;
        int index = this.index;
        // Reads the user that UserConsumer stored moments earlier, so the balance comes from the
        // refresh just done.
        User user = Repository.getCurrentUser();
        if (user.getBalances().getPoints() < this.index) {
            presenter.view.hideAnimation();
            // The game is not started on this branch, and nothing else hides the animation, so the
            // hide call must stay.
            presenter.view.showDepositButton(index);
        } else {
            int price = presenter.price;
            if (!TextUtils.isEmpty("scratchCard")) {
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put("type", "scratchCard");
                properties.put("price", price);
                Analytics.getInstance().trackEventWithProperties("gameStart", properties);
            }
            HashSet disposables = Disposer.DisposableHolder.getDisposables();
            Repository repository = presenter.repository;
            Observable observable = repository.startLotteryGame(presenter.price, presenter.count);
            // Subscription kept in the shared disposable set; the animation stays up until
            // ScratchCardObserver's error path or the delayed refresh hides it.
            disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new ScratchCardObserver(presenter, index)));
        }
    }


    StartGameAction(LotteryPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }
}
