/*
 * Defines the two halves of the main game screen. The view side offers display and navigation
 * actions, and the presenter side offers loads and user events. Because the presenter also extends
 * Disposer, implementations supply subscribe() and clearDisposables(). The activity forwards
 * clicks to presenter methods, and the presenter answers by calling view methods.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

import java.util.LinkedHashMap;

public interface GoldenFingerContract {
    interface GoldenFingerMainView extends MvpView<GoldenFingerMainPresenter> {
        void showMyPoints(int myPoints);

        void showLoading(boolean loading);

        void dismissRuleDialog();

        void showNetworkError();

        void closeView();

        void showCompleteOrderPage();

        void launchGame(
                String gameBackgroundUrl, String gameId, int startTimeEpoch, int endTimeEpoch);

        void showGameScore(int score);

        void showGameRank(int rank);

        void showRankView();

        /**
         * Entries are label to URL, and LinkedHashMap keeps insertion order, which the view uses
         * as the button order.
         */
        void showStandingButtons(LinkedHashMap<String, String> standings);

        void openStandingUrl(String url);
    }

    interface GoldenFingerMainPresenter extends Disposer {
        void loadMyPoints();

        void loadStandings();

        void onMyPointsClick();

        void onCloseClick();

        void onPlayClick();

        void onGameFinished(int score);

        void onStandingClick(String standingUrl);
    }
}
