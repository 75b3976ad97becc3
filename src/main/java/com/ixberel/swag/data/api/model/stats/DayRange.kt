/*
 * Grouping periods, each carrying its lowercase string form in range.
 */
package com.ixberel.swag.data.api.model.stats

enum class DayRange(val range: String) {
    DAY("day"),
    WEEK("week"),
    MONTH("month")
}
