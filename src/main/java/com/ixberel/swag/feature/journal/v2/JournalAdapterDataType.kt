/*
 * Names two kinds of journal adapter entry, DATE and DATA.
 */
package com.ixberel.swag.feature.journal.v2

enum class JournalAdapterDataType {
    DATE,
    DATA
}
