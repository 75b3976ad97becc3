/*
 * Carries a single URL string in a public final field.
 */
package com.ixberel.swag.eventbus;

public final class UrlEvent {
    public final String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
