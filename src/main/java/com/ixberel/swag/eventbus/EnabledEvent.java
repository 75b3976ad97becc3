/*
 * Carries a public, non-final boolean that receivers can reassign; it is false before the
 * constructor sets it.
 */
package com.ixberel.swag.eventbus;

public final class EnabledEvent {

    public boolean enabled = false;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
