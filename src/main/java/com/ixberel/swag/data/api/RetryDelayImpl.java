/*
 * Turns a stream of errors into delayed retry signals: each error raises a counter, and while the
 * counter stays within the limit the handler returns an Observable built from a doubled delay in
 * milliseconds. Past the limit it returns the error itself. The counter and the delay live on the
 * instance, so one instance counts every error it is given.
 */
package com.ixberel.swag.data.api;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryDelayImpl implements Func1<Observable<? extends Throwable>, Observable<?>>{
    public final static int RETRY_COUNT = 5;
    public final static int RETRY_DELAY = 500; // 500ms
    private final int mMaxRetry;
    private int mRetryCount = 0;
    private int mRetryDelayMillis;

    public RetryDelayImpl() {
        mMaxRetry = RETRY_COUNT;
        mRetryDelayMillis = RETRY_DELAY;
    }

    public RetryDelayImpl(int retryCount) {
        mMaxRetry = retryCount;
        mRetryDelayMillis = RETRY_DELAY;
    }

    public RetryDelayImpl(int retryCount, int retryDelayMillis) {
        mMaxRetry = retryCount;
        mRetryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.b(
                new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable e) {
                // the delay doubles before every retry; past the limit the error is passed on
                if (++mRetryCount <= mMaxRetry) {
                    // With the defaults the delays run 1000, 2000, 4000, 8000 and 16000 ms, and
                    // the sixth error is passed on.
                    return Observable.a(mRetryDelayMillis = mRetryDelayMillis * 2, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }

        });
    }
}
