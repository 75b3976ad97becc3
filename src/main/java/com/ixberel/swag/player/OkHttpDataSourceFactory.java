/*
 * Builds OkHttp-backed HTTP data sources for ExoPlayer. The base factory calls
 * createDataSourceInternal with its default request properties, and each call yields a new
 * OkHttpDataSource that carries this factory's call factory, user agent, transfer listener and
 * cache control.
 */
package com.ixberel.swag.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.CacheControl;
import okhttp3.Call;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final CacheControl cacheControl;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener) {
        // The public constructor always passes a null CacheControl, so every source this factory
        // makes is built without one.
        this(callFactory, userAgent, listener, (CacheControl) null);
    }

    private OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener, CacheControl cacheControl) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
        this.cacheControl = cacheControl;
    }

    @Override
    protected final HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(callFactory, userAgent, listener, cacheControl, defaultRequestProperties);
    }
}
