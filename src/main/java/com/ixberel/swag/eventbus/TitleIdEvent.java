/*
 * Pairs a title with an id; only the id is publicly readable.
 */
package com.ixberel.swag.eventbus;

public final class TitleIdEvent {
    private final String title;
    public final String id;

    public TitleIdEvent(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
