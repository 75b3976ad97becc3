/*
 * Describes an earnings query by period, start and end time, and timezone offset. It can be built
 * directly or through Builder, which starts from defaults and whose setters each return the
 * builder for chaining.
 */
package com.ixberel.swag.data.api.model.stats

import java.util.SimpleTimeZone

class EarningRequest(
    val dayRange: DayRange,
    val startTime: Long,
    val endTime: Long,
    val timezone: Int?
) {
    private constructor(builder: Builder) : this(builder.dayRange, builder.startTime, builder.endTime, builder.timezone)

    class Builder {
        var dayRange: DayRange = DayRange.DAY
            private set
        // Both defaults are the current epoch milliseconds times 1000, i.e. microseconds, and each
        // is read when the builder is created.
        var startTime: Long = System.currentTimeMillis() * 1000
            private set
        var endTime: Long = System.currentTimeMillis() * 1000
            private set
        var timezone: Int? = null
            private set

        fun dayRange(dayRange: DayRange) = apply { this.dayRange = dayRange }
        fun startTime(startTime: Long) = apply { this.startTime = startTime }
        fun endTime(endTime: Long) = apply { this.endTime = endTime }
        fun timezone(timezone: Int?) = apply { this.timezone = timezone }

        // This runs after the property initializers, so the default timezone becomes the default
        // zone's raw offset in milliseconds (daylight saving ignored) instead of null;
        // timezone(null) can still clear it.
        init {
            timezone = SimpleTimeZone.getDefault().rawOffset
        }

        fun build() = EarningRequest(this)
    }
}
