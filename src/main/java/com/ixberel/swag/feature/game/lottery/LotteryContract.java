/*
 * Pairs the lottery screen's presenter and view: the presenter turns a price and a selected-card
 * count into a GameAction and handles it, and the view exposes what can be changed, namely the
 * grid, action button, animation, result and messages.
 */
package com.ixberel.swag.feature.game.lottery;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.ScratchCard;

import io.reactivex.disposables.Disposable;

import java.util.Set;

public interface LotteryContract {

    interface LotteryPresenter extends Disposer {

        void showDescription();

        GameAction resolveAction(int price, int selected);

        String[] getPrices();

        void handleAction(GameAction pAction, int price);
    }

    /**
     * resolveAction picks one of these; the activity attaches it to the action button's click
     * listener.
     */
    enum GameAction {TO_SELECT, START, RESTART, PURCHASE}

    interface LotteryView extends MvpView<LotteryPresenter> {

        /** The screen's subscriptions, disposed when it is destroyed (BaseActivity). */
        Set<Disposable> getDisposables();

        void showGameFragment(int price);

        void setGameButton(int text, int color);

        void showAnimation();

        void hideAnimation();

        void showStartButton(int amount);

        void showDepositButton(int amount);

        void showResult(ScratchCard card, int selected, int price, int totalScore);

        void showMessage(String msg);

        void showLongToast(String message);
    }
}
