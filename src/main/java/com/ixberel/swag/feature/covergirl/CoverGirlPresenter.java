/*
 * Runs the cover screen. loadCover takes the launch bitmap held statically by Repository, shows it
 * and starts the view's countdown; the end of the countdown closes the view. follow sends a follow
 * request through the repository. On success it shows the followed state and logs an analytics
 * event; on failure it shows the error. detach disposes the request and clears the stored launch
 * bitmap.
 */
package com.ixberel.swag.feature.covergirl;

import android.graphics.Bitmap;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.HttpUtils;

public final class CoverGirlPresenter implements CoverGirlContract.CoverGirlPresenterContract {
    private final CoverGirlContract.CoverGirlView view;
    private final Repository repository;
    private io.reactivex.disposables.Disposable disposable;


    public CoverGirlPresenter(CoverGirlContract.CoverGirlView view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void onCountdownFinished() { view.close(); }

    @Override
    public void loadCover() {
        // Read through a static call, not through the injected repository instance.
        Bitmap bitmap = Repository.getLaunchBitmap();

        view.showCoverImage(bitmap);
        view.startCountdown();
    }

    @Override
    public void follow(User user) {
        // Only the most recent request is kept in this field, and it is the one detach disposes.
        disposable = repository.followOrUnfollowUser(user.getUserId(), true, new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                CoverGirlPresenter.this.view.showError(e);
            }

            @Override
            public void onComplete() {
                CoverGirlPresenter.this.view.showFollowedState();
                AnalyticsEvents.trackFollow("covergirl", user.getUsername(), user.getUserId(), (Boolean) null);
            }
        });
    }

    @Override
    public void detach() {
        HttpUtils.dispose(disposable);
        // Drops the static reference to the launch image once the screen is finished.
        Repository.setLaunchBitmap(null);
    }


    @Override
    public void clearDisposables() {

    }

    @Override
    public void subscribe() {

    }
}
