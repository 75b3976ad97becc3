/*
 * Bundles a name string with an int count, both private and final.
 */
package com.ixberel.swag.eventbus;

public final class NameCountEvent {
    private final String name;
    private final int count;

    public NameCountEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
