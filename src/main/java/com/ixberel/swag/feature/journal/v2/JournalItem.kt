package com.ixberel.swag.feature.journal.v2

/**
 * One row of the journal list, as the list's view holders show it.
 */
interface JournalItem {
    var dataType: JournalAdapterDataType?
    fun getId(): String
    fun getTitle(): String
    fun getAmount(): String
    fun getDescription(): String
    fun getContent(): String
    fun getTime(): String
    fun getStatus(): String
}
