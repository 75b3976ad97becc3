/*
 * Error handler for a score submission: whatever the error, it shows a network error toast and
 * swaps the loading spinner for the retry button.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import io.reactivex.functions.Consumer;

final class ScoreSaveErrorConsumer implements Consumer {

    private final GoldenFingerGamePresenterImpl presenter;

    ScoreSaveErrorConsumer(GoldenFingerGamePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        presenter.view.showNetworkError();

        presenter.view.setRetryVisible(true);
    }
}
