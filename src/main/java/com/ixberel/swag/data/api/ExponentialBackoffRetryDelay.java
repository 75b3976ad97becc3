package com.ixberel.swag.data.api;

import io.reactivex.c.g;
import io.reactivex.l;

import java.util.concurrent.TimeUnit;

/**
 * Retry policy where the wait doubles before each retry. With the defaults the waits are 4000,
 * 8000, 16000, 32000 and 64000 ms, and the sixth error is passed on. A maxRetry of 0 or less
 * passes on the first error.
 */
public class ExponentialBackoffRetryDelay implements g<l<? extends Throwable>, l<?>> {
    public static final int RETRY_COUNT = 5;
    public static final int RETRY_DELAY = 2000;

    private final int mMaxRetry;
    /**
     * Never reset: once mMaxRetry errors have been counted, this instance passes every later error
     * straight on.
     */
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
    public l<?> apply(final l<? extends Throwable> attempts) {
        return attempts
                .flatMap(new g<Throwable, l<?>>() {
                    @Override
                    public l<?> apply(final Throwable throwable) {
                        if (++mRetryCount <= mMaxRetry) {
                            // the delay doubles before every retry
                            mRetryDelayMillis *= 2;
                            return l.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
                        }
                        return l.error(throwable);
                    }
                });
    }
}
