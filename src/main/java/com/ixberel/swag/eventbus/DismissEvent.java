/*
 * Empty event class whose only information is its own type.
 */
package com.ixberel.swag.eventbus;

public final class DismissEvent {
}
