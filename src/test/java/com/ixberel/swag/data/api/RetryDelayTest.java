/*
 * Drives the two retry handlers with a source that fails with an IOException for its first calls
 * and then emits "ok". The call counter shows how many subscriptions each handler allows before
 * the error is passed on.
 */
package com.ixberel.swag.data.api;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RetryDelayTest {

    private static Observable<String> failing(AtomicInteger calls, int failures) {
        return Observable.defer(() -> calls.incrementAndGet() <= failures
                ? Observable.<String>error(new IOException("down")) : Observable.just("ok"));
    }

    @Test
    public void backoffRetriesUpToItsLimitThenPassesTheError() {
        AtomicInteger calls = new AtomicInteger();
        // Two failures are within the handler's first argument of 2, so the third call succeeds: 3
        // calls in all.
        assertEquals("ok", failing(calls, 2).retryWhen(new ExponentialBackoffRetryDelay(2, 1)).blockingFirst());
        assertEquals(3, calls.get());

        calls.set(0);
        // With three failures the two retries run out and the third call's error reaches the
        // subscriber, still after 3 calls.
        failing(calls, 3).retryWhen(new ExponentialBackoffRetryDelay(2, 1)).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(IOException.class);
        assertEquals(3, calls.get());
    }

    @Test
    public void fixedDelayRetriesUpToItsLimitThenPassesTheError() {
        AtomicInteger calls = new AtomicInteger();
        assertEquals("ok", failing(calls, 3).retryWhen(new FixedRetryDelay(3, 1)).blockingFirst());
        // FixedRetryDelay(3, 1) allows three retries: calls 1 to 3 fail and call 4 succeeds.
        assertEquals(4, calls.get());

        calls.set(0);
        failing(calls, 5).retryWhen(new FixedRetryDelay(1, 1)).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(IOException.class);
        // A limit of 1 allows one retry, so 2 calls are made before the error passes on.
        assertEquals(2, calls.get());
    }
}
