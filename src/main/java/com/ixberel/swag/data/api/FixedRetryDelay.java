/*
 * Retry handler in the shape RxJava's retryWhen takes, waiting the same delay before each retry
 * and passing the error on once the retry budget is spent.
 */
package com.ixberel.swag.data.api;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FixedRetryDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    public static final int RETRY_COUNT = 3;
    public static final int RETRY_DELAY = 1000;

    private final int mMaxRetry;
    private int mRetryCount = 0;
    private int mRetryDelayMillis;

    public FixedRetryDelay() {
        mMaxRetry = RETRY_COUNT;
        mRetryDelayMillis = RETRY_DELAY;
    }

    public FixedRetryDelay(int maxRetry) {
        mMaxRetry = maxRetry;
        mRetryDelayMillis = RETRY_DELAY;
    }

    public FixedRetryDelay(int maxRetry, int retryDelayMS) {
        mMaxRetry = maxRetry;
        mRetryDelayMillis = retryDelayMS;
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts.flatMap((Function<Throwable, Observable<?>>) throwable -> {
            // With the defaults, three retries each wait 1000 ms and the fourth error is emitted.
            // The count is never reset by apply, and a maxRetry of 0 or less errors at once.
            if (++mRetryCount <= mMaxRetry) {
                return Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
