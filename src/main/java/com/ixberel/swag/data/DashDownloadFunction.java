/*
 * Turns each DashMetaData item into its own Observable, whose emitter is handed to the
 * repository's downloadDash together with the stored OkHttpClient, so the download runs inside an
 * RxJava chain.
 */
package com.ixberel.swag.data;

import com.ixberel.swag.data.api.model.DashMetaData;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import okhttp3.OkHttpClient;

final class DashDownloadFunction implements Function<DashMetaData, Observable<DashMetaData>> {

    private final Repository repository;
    private final OkHttpClient request;

    DashDownloadFunction(Repository repository, OkHttpClient request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Observable<DashMetaData> apply(DashMetaData data) {
        // Observable.create defers the call, so downloadDash runs only when the returned
        // Observable is subscribed, and once per subscriber.
        return Observable.create(emitter ->
                repository.downloadDash(data, request, emitter));
    }
}
