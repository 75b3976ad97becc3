/*
 * Holds a private text string set by the class's only constructor.
 */
package com.ixberel.swag.eventbus;

public final class TextEvent {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

}
