/*
 * Fieldless event type; its class alone is the whole signal to receivers.
 */
package com.ixberel.swag.eventbus;

public final class ClearInboxEvent {
}
