/*
 * Carries no data; posting it only signals that the stored forum locations changed.
 */
package com.ixberel.swag.feature.forum.locations

class LocationsChangedEvent
