/*
 * Holds a long timestamp; the no-argument constructor stamps the current Unix time in seconds.
 */
package com.ixberel.swag.eventbus;

public final class TimestampEvent {

    private long timestamp;

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public TimestampEvent() {
        this.timestamp = System.currentTimeMillis() / 1000;
    }

}
