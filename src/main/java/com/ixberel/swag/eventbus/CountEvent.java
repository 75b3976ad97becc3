/*
 * Event holding a single final Integer count; being boxed, it may hold null.
 */
package com.ixberel.swag.eventbus;

public final class CountEvent {
    public final Integer count;

    public CountEvent(Integer count) {
        this.count = count;
    }
}
