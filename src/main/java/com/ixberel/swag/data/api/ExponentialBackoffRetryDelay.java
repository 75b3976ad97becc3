/*
 * Retry handler in the shape RxJava's retryWhen takes: each upstream error either schedules a
 * resubscription after a growing delay or, once the allowed retries are spent, passes the error
 * on.
 */
package com.ixberel.swag.data.api;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ExponentialBackoffRetryDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    public static final int RETRY_COUNT = 5;
    public static final int RETRY_DELAY = 2000;

    private final int mMaxRetry;
    private int mRetryCount = 0;
    private int mRetryDelayMillis;

    public ExponentialBackoffRetryDelay() {
        mMaxRetry = RETRY_COUNT;
        mRetryDelayMillis = RETRY_DELAY;
    }

    public ExponentialBackoffRetryDelay(int maxRetry) {
        mMaxRetry = maxRetry;
        mRetryDelayMillis = RETRY_DELAY;
    }

    public ExponentialBackoffRetryDelay(int maxRetry, int retryDelayMS) {
        mMaxRetry = maxRetry;
        mRetryDelayMillis = retryDelayMS;
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Function<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> apply(final Throwable throwable) {
                        // The count and delay are instance fields that apply never resets, so they
                        // carry over for as long as one instance is used. With the defaults, the
                        // waits are 4000, 8000, 16000, 32000 and 64000 ms, and the sixth error is
                        // re-emitted.
                        if (++mRetryCount <= mMaxRetry) {
                            // the delay doubles before every retry
                            mRetryDelayMillis *= 2;
                            return Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }
}
