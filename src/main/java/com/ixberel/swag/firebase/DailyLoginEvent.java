/*
 * Immutable holder for one URL, posted on the event bus by the daily-login push handler.
 */
package com.ixberel.swag.firebase;

public final class DailyLoginEvent {
    public final String url;

    public DailyLoginEvent(String url) {
        this.url = url;
    }
}
