/*
 * Signal carrying one Action, SHOW, HIDE or REFRESH, chosen at construction.
 */
package com.ixberel.swag.eventbus;

public final class OutboxSignal {
    private Action action;

    public OutboxSignal(Action action) {
        this.action = action;
    }

    public enum Action {
        SHOW,
        HIDE,
        REFRESH
    }
}
