/*
 * Fetches revenue from the Repository on an IO thread and delivers it on the Android main thread
 * to the view, through RevenueListConsumer on success or RevenueErrorConsumer on failure. The
 * constructor registers this presenter with the view. Each subscription is kept so that
 * clearDisposables can dispose of all pending loads.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.stats.EarningRequest;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

public final class CpRevenuePresenter implements CpRevenueContract.Presenter {
    private Repository repository;
    private Set<Disposable> disposables = new HashSet<>();

    public CpRevenuePresenter(CpRevenueContract.View view, Repository repository) {
        this.view = view;
        this.repository = repository;

        this.view.setPresenter(this);
    }
    /**
     * Package-private so the consumers in this package can call back into the view.
     */
    CpRevenueContract.View view;


    @Override
    public final void loadRevenue(EarningRequest request) {
        // Each call adds a new subscription, and earlier ones stay in the set until
        // clearDisposables runs.
        disposables.add(repository.getCpRevenue(request.getDayRange(),
                request.getStartTime(), request.getEndTime()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RevenueListConsumer(this), new RevenueErrorConsumer(this)));
    }

    @Override
    public final void subscribe() {

    }

    @Override
    public final void clearDisposables() {
        HttpUtils.disposeAll(disposables);
    }

}
