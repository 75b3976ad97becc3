/*
 * Contentless event; subscribers match on the class and nothing else.
 */
package com.ixberel.swag.eventbus;

public final class RefreshFeedEvent {
}
