/*
 * Carries one final boolean, set at construction and read through a public field.
 */
package com.ixberel.swag.eventbus;

public final class FlagEvent {

    public final boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
