package com.ixberel.swag.data;

import com.ixberel.swag.data.api.model.DashMetaData;

import io.reactivex.functions.Function;
import io.reactivex.l;

import okhttp3.w;

/**
 * Maps each DashMetaData to a stream from l.create. Its emitter is passed to
 * repository.downloadDash, together with the request fixed at construction.
 */
final class DashDownloadFunction implements Function {

    private final Repository repository;
    private final w request;

    DashDownloadFunction(Repository repository, w request) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Object apply(Object metaData) {
        DashMetaData data = (DashMetaData) metaData;
        return l.create(emitter ->
                repository.downloadDash(data, request, emitter));
    }
}
