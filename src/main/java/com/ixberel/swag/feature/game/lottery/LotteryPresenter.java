/*
 * Drives the scratch-card game screen. resolveAction stores the chosen price and count and sets
 * the game button, and handleAction reacts to whichever action the button now carries. For START,
 * the user is refreshed, then StartGameAction checks the balance and starts the game,
 * ScratchCardObserver shows the result, and ScratchCardFunction refreshes the balance again after
 * a delay. The price and count fields are shared state read by those helpers, so resolveAction
 * must run before START or RESTART for them to hold the selection; until then both are 0.
 */
package com.ixberel.swag.feature.game.lottery;

import android.text.TextUtils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.observer.CallbackObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class LotteryPresenter implements LotteryContract.LotteryPresenter {
    /**
     * Number of cards chosen at the last resolveAction; StartGameAction passes it to
     * startLotteryGame.
     */
    int count;
    /**
     * Price per card from the last resolveAction; reused by RESTART, by startLotteryGame and by
     * the price sent with analytics events.
     */
    int price;
    final Repository repository;
    final LotteryContract.LotteryView view;

    @Override
    public final void subscribe() {
    }

    @Override
    public final void clearDisposables() {
        // Fetches the current user and stores it as the repository's current user; completion and
        // failure are ignored, so on error the cached user stays as it was.
        this.repository.fetchMe(new CallbackObserver<User>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onFailure(Throwable e) {
            }

            @Override
            public final void onItem(User user) {
                Repository repository = LotteryPresenter.this.repository;
                Repository.setCurrentUser(user);
            }
        });
    }

    public LotteryPresenter(LotteryContract.LotteryView view, Repository repository) {
        this.view = view;
        this.repository = repository;
        // The checked string is a non-empty literal, so the game event is sent each time a
        // presenter is built.
        if (!TextUtils.isEmpty("scratchCard")) {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("type", "scratchCard");
            Analytics.getInstance().trackEventWithProperties("game", properties);
        }
    }

    @Override
    public final String[] getPrices() {
        return Repository.getScratchCardPrices();
    }

    @Override
    public final void showDescription() {
        this.view.showMessage(Repository.getScratchCardEventInfo());
        if (!TextUtils.isEmpty("scratchCard")) {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("type", "scratchCard");
            Analytics.getInstance().trackEventWithProperties("gameRule", properties);
        }
    }

    @Override
    public final LotteryContract.GameAction resolveAction(int price, int count) {
        this.price = price;
        this.count = count;

        LotteryContract.GameAction action;
        User user = Repository.getCurrentUser();
        // Total cost checked against the user's points: price 100 and count 3 give 300, so with
        // 250 points the button becomes deposit (PURCHASE), and with 300 or more it becomes start
        // (START).
        int value = price * count;
        int textRes;
        // GAME BUTTON OPERATION
        if (count > 0) {
            if (user.getBalances().getPoints() < value) {
                textRes = R.string.lottery_deposit;
                action = LotteryContract.GameAction.PURCHASE;
                this.view.setGameButton(textRes, R.color.green);
            } else {
                textRes = R.string.lottery_start_game;
                action = LotteryContract.GameAction.START;
                this.view.setGameButton(textRes, R.color.button_lottery_start_game);
            }
        } else {
            // A count of zero or below lands here without reading the balance: a grey select
            // button and TO_SELECT, which handleAction ignores.
            textRes = R.string.lottery_select;
            action = LotteryContract.GameAction.TO_SELECT;
            this.view.setGameButton(textRes, R.color.grey4);
        }
        return action;
    }

    @Override
    public final void handleAction(LotteryContract.GameAction action, int ticket) {
        HashMap gaMap;
        switch (action) {
            // TO_SELECT does nothing; cards have to be chosen first so resolveAction can return
            // another action.
            case TO_SELECT:
                break;
            case PURCHASE:
                if (!TextUtils.isEmpty("scratchCard")) {
                    gaMap = new HashMap();
                    gaMap.put("type", "scratchCard");
                    Analytics.getInstance().trackEventWithProperties("gamePurchase", gaMap);
                }
                // The ticket value is handed straight to the view's showStartButton after the
                // purchase event is recorded.
                this.view.showStartButton(ticket);
                break;
            case START: {
                this.view.showAnimation();
                HashSet disposables = Disposer.DisposableHolder.getDisposables();
                Repository repo = this.repository;
                // StartGameAction runs only on completion, after UserConsumer has stored the fresh
                // user; on error it never runs, and the animation gives way to the error message.
                // The subscription is kept in the shared disposable set.
                disposables.add(repo.getMe().observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new UserConsumer(repo), (Consumer<Throwable>) e -> {
                                    this.view.hideAnimation();
                                    this.view.showLongToast(e.getMessage());
                                },
                                new StartGameAction(this, ticket)));
                break;
            }
            case RESTART:
                if (!TextUtils.isEmpty("scratchCard")) {
                    gaMap = new HashMap();
                    gaMap.put("type", "scratchCard");
                    Analytics.getInstance().trackEventWithProperties("gameRestart", gaMap);
                }
                // Reopens the game fragment with the price kept from the last resolveAction.
                this.view.showGameFragment(this.price);
                break;
        }
    }

}
