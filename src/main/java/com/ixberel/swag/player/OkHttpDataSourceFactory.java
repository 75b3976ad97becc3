package com.ixberel.swag.player;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.k;

import okhttp3.e;

/**
 * Every source it creates shares the same call factory, user agent, listener and cache-control
 * setting.
 */
public final class OkHttpDataSourceFactory extends HttpDataSource.a_2 {
    private final e.a_2 callFactory;
    private final String userAgent;
    private final k<? super com.google.android.exoplayer2.upstream.d> listener;
    private final okhttp3.d cacheControl;

    public OkHttpDataSourceFactory(e.a_2 callFactory, String userAgent, k<? super com.google.android.exoplayer2.upstream.d> listener) {
        // The public path always passes null, so no cache-control is applied.
        this(callFactory, userAgent, listener, (okhttp3.d) null);
    }

    private OkHttpDataSourceFactory(e.a_2 callFactory, String userAgent, k<? super com.google.android.exoplayer2.upstream.d> listener, okhttp3.d cacheControl) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
        this.cacheControl = cacheControl;
    }

    @Override
    protected final HttpDataSource a(HttpDataSource.c defaultRequestProperties) {
        // Each call builds a new source that receives the default request properties object passed
        // in.
        return new OkHttpDataSource(callFactory, userAgent, listener, cacheControl, defaultRequestProperties);
    }
}
