/*
 * Wraps a private string value, exposed read-only through getValue.
 */
package com.ixberel.swag.eventbus;

public final class ValueEvent {

    private String value;

    public ValueEvent(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

}
