package com.ixberel.swag.eventbus;

/**
 * Tells the inbox that the NSFW setting changed, so its list is rebuilt. It carries nothing.
 */
public final class NsfwChangedEvent {
}
