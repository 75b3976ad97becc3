/*
 * Drives the main game screen from repository calls. Each load adds its subscription to the shared
 * holder's disposables and reports back through the view. loadMyPoints stores the fetched user as
 * the repository's current user, and onPlayClick reads that user to choose between the purchase
 * page and starting a game. Starting chains two requests: it starts the game, then fetches the
 * background image, and only then launches.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.GoldenFingerRank;
import com.ixberel.swag.data.api.model.StartGameResponse;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.UrlUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;

import java.util.LinkedHashMap;

public final class GoldenFingerMainPresenterImpl implements GoldenFingerContract.GoldenFingerMainPresenter {
    final Repository repository;
    final GoldenFingerContract.GoldenFingerMainView view;
    /**
     * Every subscription made by this presenter is added to the disposables of this shared holder.
     */
    private final Disposer.DisposableHolder holder = Disposer.DisposableHolder;

    public GoldenFingerMainPresenterImpl(
            Repository repository,
            GoldenFingerContract.GoldenFingerMainView view) {

        this.repository = repository;
        this.view = view;
    }


    @Override
    public void onCloseClick() {
        view.closeView();
    }

    @Override
    public void loadMyPoints() {
        holder.getDisposables().add(repository.fetchMe(new CallbackObserver<User>() {
            @Override
            public void onItem(User user) {
                Logger.d("Update my points = " + user.getBalances().getPoints());
                // Storing the user globally lets onPlayClick check the balance without another
                // request.
                Repository.setCurrentUser(user);
                view.showMyPoints(user.getBalances().getPoints());
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void onPlayClick() {
        // Playing costs 500 points; send the user to purchase when short
        if (Repository.getCurrentUser() != null
                && Repository.getCurrentUser().getBalances().getPoints() < 500) {
            Logger.d("Go to completeOrder page");
            view.showCompleteOrderPage();
            return;
        }

        // Reached with 500 or more points, or when no user has been loaded yet. With 499 points
        // the method has already returned above.
        view.showLoading(true);
        holder.getDisposables().add(repository.startGoldenFingerGame(new CallbackObserver<StartGameResponse>() {
            @Override
            public void onItem(final StartGameResponse response) {
                Logger.d("Start Golden Finger Game successfully");

                // The image request runs only after the game has started, so its callbacks can use
                // the response's id and times.
                holder.getDisposables().add(repository.getGoldenFingerImage(new CallbackObserver<String>() {
                    @Override
                    public void onItem(String imageUrl) {
                        // The dialog is dismissed before launching, which also stops later
                        // showLoading calls from reaching it.
                        view.dismissRuleDialog();
                        view.launchGame(
                            imageUrl, response.getId(), response.getStartTime(), response.getEndTime());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.d("Start Golden Finger Game failed");
                        view.dismissRuleDialog();
                        // A failed image request does not block the game, which launches with an
                        // empty background URL.
                        view.launchGame("", response.getId(), response.getStartTime(), response.getEndTime());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.d("Start Golden Finger Game failed");
                // Only a failure to start hides the spinner here, and the dialog stays open.
                view.showLoading(false);
                view.showNetworkError();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void onMyPointsClick() {
        view.showCompleteOrderPage();
    }

    @Override
    public void onGameFinished(int score) {
        // The score shows at once. The rank arrives later from a separate request, and a failure
        // there shows the network toast.
        view.showRankView();
        view.showGameScore(score);

        holder.getDisposables().add(repository.getGoldenFingerRank(new CallbackObserver<GoldenFingerRank>() {
            @Override
            public void onItem(GoldenFingerRank goldenFingerRank) {
                view.showGameRank(goldenFingerRank.getRank());
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                view.showNetworkError();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void loadStandings() {
        // The map is passed straight through, and its iteration order sets the button order.
        holder.getDisposables().add(repository.getGoldenFingerMenu(new CallbackObserver<LinkedHashMap<String, String>>() {
            @Override
            public void onItem(LinkedHashMap<String, String> standings) {
                view.showStandingButtons(standings);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void onStandingClick(String standingUrl) {
        // The auth token is appended to the standing URL before the view routes it.
        view.openStandingUrl(UrlUtils.appendToken(standingUrl, repository.getAuthManager().getToken()));
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void clearDisposables() {

    }
}
