/*
 * Event object carrying a single mutable Action: SHOW, HIDE or REFRESH.
 */
package com.ixberel.swag.ui.eventbus;

public final class OutboxSignal {

    public enum Action {
        SHOW,
        HIDE,
        REFRESH
    }

    public Action action;

    public OutboxSignal(Action action) {
        this.action = action;
    }
}
