package com.ixberel.swag.data.api;

import io.reactivex.c.g;
import io.reactivex.l;

import java.util.concurrent.TimeUnit;

/**
 * Retries up to mMaxRetry times with the same wait each time. The defaults give three waits of
 * 1000 ms, and the fourth error is passed on.
 */
public class FixedRetryDelay implements g<l<? extends Throwable>, l<?>> {
    public static final int RETRY_COUNT = 3;
    public static final int RETRY_DELAY = 1000;

    private final int mMaxRetry;
    /**
     * Never reset, so a used-up instance passes every later error straight on.
     */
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
    public l<?> apply(final l<? extends Throwable> attempts) {
        return attempts.flatMap((g<Throwable, l<?>>) throwable -> {
            if (++mRetryCount <= mMaxRetry) {
                return l.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
            }
            return l.error(throwable);
        });
    }
}
