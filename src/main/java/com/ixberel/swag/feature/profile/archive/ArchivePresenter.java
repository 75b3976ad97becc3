/*
 * Relays the archive fragment's requests to the repository. First pages and user lookups pass
 * straight through, while later pages are fetched here as raw responses on the IO scheduler and
 * delivered on the main thread, wrapped in the view's loading calls.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.profile.archive.ArchiveContract.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public final class ArchivePresenter implements Presenter {
    private boolean loading = false;
    private final Repository repository;
    private final ArchiveContract.View view;

    public ArchivePresenter(Repository repository, ArchiveContract.View view) {
        this.repository = repository;
        this.view = view;
        // Registering with the view here means that constructing the presenter is enough to
        // connect the two.
        this.view.setPresenter(this);
    }

    @Override
    public final void subscribe() {
    }

    @Override
    public final Disposable loadPage(DisposableObserver<Response<ArrayList<Archive>>> callbackObserver) {
        return this.repository.getArchives(callbackObserver);
    }

    @Override
    public final Disposable loadUsers(ArrayList<Archive> archives, DisposableObserver<Map<String, User>> callbackObserver) {
        return this.repository.loadArchiveUsers(archives, callbackObserver);
    }

    @Override
    public final Disposable loadMore(String cursor, DisposableObserver<okhttp3.Response> callbackObserver) {
        // showLoading runs on the calling thread before the subscription. hideLoading runs through
        // doOnTerminate on the main thread once the request succeeds or fails, but not when it is
        // disposed.
        this.view.showLoading();
        return this.repository.getApiResponse(cursor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(this.view::hideLoading).subscribeWith(callbackObserver);
    }

    @Override
    public final void clearDisposables() {
    }
}
