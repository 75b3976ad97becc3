/*
 * Drives the game flow by forwarding each step to the view, and sends the final score to the
 * repository. submitScore adds the repository's disposable to the shared Disposer.DisposableHolder
 * and routes the outcome to ScoreSavedConsumer or ScoreSaveErrorConsumer, which call back into the
 * view field. The retry button calls submitScore again with the same values.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;

public final class GoldenFingerGamePresenterImpl implements GoldenFingerGameContract.GoldenFingerGamePresenter {
    private final Repository repository;
    /**
     * Package-private so the two score consumers can reach the view.
     */
    final GoldenFingerGameContract.GoldenFingerGameView view;

    public GoldenFingerGamePresenterImpl(Repository repository, GoldenFingerGameContract.GoldenFingerGameView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void onCountdownTick(float seconds) {
        com.orhanobut.logger.Logger.d("Golden finger game start ready counting down");
        // The seconds shown here are the game length, before the countdown starts.
        view.showRemainingTime(seconds);
        view.showPokeCount();
        view.startCountdown();
    }

    @Override
    public void startPlaying() {
        com.orhanobut.logger.Logger.d("Golden finger game start playing game");
        view.enablePlay();
        view.startGameTimer();
    }

    @Override
    public void onGameOver(String gameId, int score) {
        com.orhanobut.logger.Logger.d("Golden finger game game over");
        view.showRemainingTime(0);
        view.showGameOver();
        // The score is submitted right after the panel shows; the outcome decides between closing
        // with the score and offering retry.
        submitScore(gameId, score);
    }

    @Override
    public void submitScore(String gameId, int score) {
        Disposer.DisposableHolder.getDisposables().add(
                repository.submitGoldenFingerScore(gameId, score, new ScoreSavedConsumer(this), new ScoreSaveErrorConsumer(this))
        );
    }

    @Override
    public void requestBackground(String url) {
        view.loadBackground(url);
    }

    @Override
    public void clearDisposables() {
    }

    @Override
    public void subscribe() {
    }
}
