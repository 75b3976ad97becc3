package com.ixberel.swag.feature.journal.v2

// Common type of journal events such as BuyEvent.
interface JournalEvent {
    /**
     * The empty companion lets extension members be declared on JournalEvent.Companion.
     */
    companion object
}
