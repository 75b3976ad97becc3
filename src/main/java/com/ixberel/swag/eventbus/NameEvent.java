/*
 * Holds a mutable name string that stays null until a caller assigns it.
 */
package com.ixberel.swag.eventbus;

public final class NameEvent {
    public String name;
}
