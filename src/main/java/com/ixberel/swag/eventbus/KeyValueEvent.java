/*
 * Immutable pair of strings, a key and a value, sent as one event.
 */
package com.ixberel.swag.eventbus;

public final class KeyValueEvent {
    public final String key;
    public final String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
