package com.ixberel.swag.eventbus;

/**
 * Tells the inbox that a rating was given, so the point badge reloads. It carries nothing.
 */
public final class RatingEvent {
}
