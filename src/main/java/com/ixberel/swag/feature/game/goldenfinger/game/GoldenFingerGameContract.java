/*
 * Pairs the game's presenter and view interfaces: the presenter holds the game-flow steps the view
 * triggers, from loading the background to submitting the score, and the view exposes the screen
 * changes and timers the presenter drives. The presenter also extends Disposer and the view
 * MvpView.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

public interface GoldenFingerGameContract {

    interface GoldenFingerGamePresenter extends Disposer {

        void requestBackground(String url);

        void onCountdownTick(float seconds);

        void startPlaying();

        void onGameOver(String gameId, int score);

        void submitScore(String gameId, int score);
    }

    interface GoldenFingerGameView extends MvpView<GoldenFingerGamePresenter> {

        void finishWithScore();

        void showGameOver();

        void setRetryVisible(boolean isVisible);

        void showNetworkError();

        void startCountdown();

        void startGameTimer();

        void loadBackground(String url);

        void enablePlay();

        void showPokeCount();

        void showRemainingTime(float seconds);
    }
}
