// Stand-in for Stetho's OkHttp interceptor (a debug bridge to Chrome DevTools; not served here). With no DevTools
// to report to, it passes each request through unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
