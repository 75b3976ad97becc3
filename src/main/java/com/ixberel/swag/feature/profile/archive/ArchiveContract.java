/*
 * Declares the view and presenter roles for the archive list: the view toggles a loading
 * indicator, and the presenter starts three kinds of requests, each returning a Disposable the
 * caller keeps so it can cancel it.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public interface ArchiveContract {

    public interface View extends MvpView<Presenter> {
        void hideLoading();

        void showLoading();
    }

    public interface Presenter extends Disposer {
        /**
         * loadMore delivers the raw OkHttp response, so the caller must parse the body itself.
         */
        Disposable loadMore(String cursor, DisposableObserver<okhttp3.Response> observer);

        Disposable loadPage(DisposableObserver<Response<ArrayList<Archive>>> observer);

        Disposable loadUsers(ArrayList<Archive> list, DisposableObserver<Map<String, User>> observer);
    }
}
