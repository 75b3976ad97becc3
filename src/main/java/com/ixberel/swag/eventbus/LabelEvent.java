/*
 * Carries a label string in a public, non-final field that receivers may reassign.
 */
package com.ixberel.swag.eventbus;

public final class LabelEvent {
    public String label;

    public LabelEvent(String label) {
        this.label = label;
    }
}
