/*
 * Success handler for a score submission: whatever the response value, it tells the view to finish
 * and return the score.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import io.reactivex.functions.Consumer;

final class ScoreSavedConsumer implements Consumer {

    private final GoldenFingerGamePresenterImpl presenter;

    ScoreSavedConsumer(GoldenFingerGamePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        presenter.view.finishWithScore();
    }
}
