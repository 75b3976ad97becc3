/*
 * Marker event with no fields; its class is the whole message.
 */
package com.ixberel.swag.eventbus;

public final class LogoutEvent {
}
