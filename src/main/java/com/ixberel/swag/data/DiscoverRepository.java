/*
 * Singleton repository that serves the discover user list as RxJava subscriptions. Each call
 * builds a request through the inherited api field and runs it on the io scheduler. It delivers
 * the Response to the caller's DisposableObserver on the Android main thread. It returns that same
 * observer as a Disposable, so the caller can cancel the request.
 */
package com.ixberel.swag.data;

import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.data.api.RemoteDataSource;
import com.ixberel.swag.data.api.model.User;

import java.util.List;

import retrofit2.Response;

public final class DiscoverRepository extends Repository {

    private static DiscoverRepository instance;

    private DiscoverRepository(GlobalContext globalContext, RemoteDataSource remoteDataSource, LocalStorage localStorage, SessionManager sessionManager) {
        super(globalContext, remoteDataSource, localStorage, sessionManager);
    }

    public static DiscoverRepository getInstance(GlobalContext globalContext, RemoteDataSource remoteDataSource, LocalStorage localStorage, SessionManager sessionManager) {
        // The first call's arguments build the instance; later calls return it and ignore their
        // arguments.
        if (instance == null) {
            instance = new DiscoverRepository(globalContext, remoteDataSource, localStorage, sessionManager);
        }
        return instance;
    }

    @Override
    public final io.reactivex.disposables.Disposable getDiscoverList(io.reactivex.observers.DisposableObserver<Response<List<User>>> consumer) {
        // The fixed argument 18 goes to getDiscoverList, while fetchDiscoverListFrom passes a time
        // string to another overload instead.
        return api.getDiscoverList(18)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(consumer);
    }

    public final io.reactivex.disposables.Disposable fetchDiscoverListFrom(String time, io.reactivex.observers.DisposableObserver<Response<List<User>>> consumer) {
        return api.getDiscoverList(time)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(consumer);
    }
}
