/*
 * Shows the user's points balance, first from the cached current user and then from the server
 * when a refresh is asked for. Refresh requests come in through setLoading or onDiamondsSignal and
 * pass through a subject that debounces them before loadPoints runs. Forced loads fetch the user,
 * and PointsUpdateConsumer stores it in Repository and redisplays it. subscribe must run before
 * requests are pushed, because a PublishSubject drops values emitted while nobody listens.
 */
package com.ixberel.swag.widget.currentpoint;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

public final class CurrentPointPresenterImpl implements CurrentPointContract.Presenter {

    private final CurrentPointContract.View view;
    private final Repository repository;
    private final io.reactivex.subjects.PublishSubject<Boolean> pointsSubject;
    private CompositeDisposable disposables = new CompositeDisposable();

    public CurrentPointPresenterImpl(CurrentPointContract.View view, Repository repository) {
        this.view = view;
        this.repository = repository;
        pointsSubject = io.reactivex.subjects.PublishSubject.create();
    }

    @Override
    public final void subscribe() {
        loadPoints(false);
        // Bursts of refresh requests are debounced into a single reload
        disposables.add(pointsSubject.debounce(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(this::loadPoints, view::showError));
    }

    public final void loadPoints(boolean force) {
        // When force is true, the user is fetched from the server; when false, only the user
        // already held by Repository is redrawn, with no network call.
        if (force) {
            disposables.add(repository.getMe()
                    .subscribe(new PointsUpdateConsumer(this), ErrorConsumer.create(view)));
        } else {
            showPoints(Repository.getCurrentUser());
        }
    }

    final void showPoints(User user) {
        view.setUpPoint(formatPoints(user));
    }

    private static String formatPoints(User user) {
         // If any level is missing (no user, no balances, no points), the view shows "-" instead
         // of a number.
         if (user == null || user.getBalances() == null || user.getBalances().getPoints() == null) {
           return "-";
         }
         // NumberFormat applies locale grouping, so for example 12345 becomes "12,345" in an
         // English locale.
         return NumberFormat.getInstance().format(user.getBalances().getPoints());
    }

    @Override
    public final void onPointsClick() {
        view.openPurchaseScreen();
    }

    @Override
    public final void setLoading(boolean load) {
      // Values only reach loadPoints after 500 ms pass with no newer value, so three calls within
      // that window produce a single load using the last flag.
      pointsSubject.onNext(load);
    }

    @Override
    public final void onDiamondsSignal() {
        setLoading(true);
    }

    @Override
    public final void clearDisposables() {
      HttpUtils.dispose(disposables);
    }

}
