/*
 * Formats timestamps and durations for display in the default locale. The date helpers build a new
 * SimpleDateFormat on each call and render the given epoch millis in the device time zone, while
 * isoDateFormat is one shared formatter fixed to UTC. The time-left and time-ago helpers add a
 * one-minute pad and take a template from Lokalise, falling back to a bundled string resource.
 * They pass both to formatWithUnits, which decides between hours and minutes.
 */
package com.ixberel.swag.utils

import com.ixberel.swag.R
import org.apache.commons.lang3.time.DurationFormatUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Wrapper methods for formatting dates in the user's default locale
 */
class DateFormatUtil {

    companion object RelativeTimeFormatter {
        /**
         * The Z is a quoted literal rather than a zone pattern, so the formatter's zone is set to
         * UTC to make that suffix true.
         */
        @JvmStatic
        val isoDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }

        @JvmStatic
        fun getDayOfMonth(millis: Long): String = formatDate(millis, "d")

        @JvmStatic
        fun getDayOfWeek(millis: Long): String = formatDate(millis, "EEEE")

        /**
         * format is any SimpleDateFormat pattern; for example "d" gives the unpadded day of month
         * and "EEEE" the full weekday name in the default locale.
         */
        fun formatDate(millis: Long, format: String) =
            SimpleDateFormat(format, Locale.getDefault())
                .format(
                    Calendar.getInstance(TimeZone.getDefault())
                        .apply {
                            time = Date()
                            timeInMillis = millis
                        }
                        .time
                )

        /**
         * @param expiryTime Time in milliseconds.
         */
        fun formatTimeLeft(expiryTime: Long): String =
            formatWithUnits(
                millis = expiryTime + 60000L, /* Pad of 60 seconds */
                minutesFormat = StringResources.getLokaliseString("media_timeline_minutes_left")
                        ?: StringResources.getString(R.string.media_timeline_minutes_left),
                hoursFormat = StringResources.getLokaliseString("media_timeline_hours_left")
                        ?: StringResources.getString(R.string.media_timeline_hours_left)
            )

        /**
         * @param expiryTime Time in milliseconds.
         */
        fun formatTimeAgo(expiryTime: Long): String =
            formatWithUnits(
                millis = expiryTime + 60000L, /* Pad of 60 seconds */
                minutesFormat = StringResources.getLokaliseString("media_timeline_minutes_ago")
                        ?: StringResources.getString(R.string.media_timeline_minutes_left),
                hoursFormat = StringResources.getLokaliseString("media_timeline_hours_ago")
                        ?: StringResources.getString(R.string.media_timeline_hours_left)
            )

        /**
         * The template and the DurationFormatUtils pattern are chosen by the same
         * strictly-greater-than-one-hour test, and zero padding is off. Example: 59 minutes left
         * plus the pad is 3,600,000 ms, which is not above one hour, so "mm" yields "60" in the
         * minutes template; 2.5 hours with "HH" yields "2".
         */
        fun formatWithUnits(
            millis: Long,
            minutesFormat: String, minutesPattern: String="mm",
            hoursFormat: String, hoursPattern: String="HH"
        ): String = String.format(
            /*If more than 1 hour has passed then hours format should be used*/
            if (millis > TimeUnit.HOURS.toMillis(1)) hoursFormat else minutesFormat,
            DurationFormatUtils.formatDuration(
                /*If more than 1 hour has passed then hours format should be used*/
                millis, if (millis > TimeUnit.HOURS.toMillis(1)) hoursPattern else minutesPattern,
                false
            )
        )
    }
}
