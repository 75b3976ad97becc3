package com.ixberel.swag.utils;

import org.threeten.bp.Clock;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Differences between dates, in the device's time zone.
 */
public final class DateDiffUtils {

    /**
     * The pattern of DateFormatUtil's isoDateFormat, which writes UTC time.
     */
    private static final DateTimeFormatter ISO_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private DateDiffUtils() {
    }

    /**
     * How long ago, or how far ahead, a time written by DateFormatUtil's isoDateFormat is; never
     * negative.
     */
    public static Duration durationFromNow(String isoDate) {
        return durationBetween(LocalDateTime.parse(isoDate, ISO_FORMAT), Clock.systemUTC());
    }

    /**
     * The time between the given one and now on the clock; never negative.
     */
    public static Duration durationBetween(LocalDateTime time, Clock clock) {
        return Duration.between(time, LocalDateTime.now(clock)).abs();
    }

    /**
     * Whole days from one epoch millisecond time to another, e.g. the 9th to the 15th gives 6.
     */
    public static Period between(long startMillis, long endMillis) {
        return Period.ofDays((int) ChronoUnit.DAYS.between(toDate(startMillis), toDate(endMillis)));
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return toDate(millis1).equals(toDate(millis2));
    }

    /**
     * True when the last-seen time lies within the last 5 minutes on the clock: the user counts as
     * online.
     */
    public static boolean isSeenRecently(LocalDateTime lastSeen, Clock clock) {
        return durationBetween(lastSeen, clock).toMinutes() < 5;
    }

    /**
     * True when time lies within start and end, both included.
     */
    public static boolean isBetween(LocalDateTime start, LocalDateTime end, LocalDateTime time) {
        return !time.isBefore(start) && !time.isAfter(end);
    }

    /**
     * Like isBetween, for a range given in epoch seconds.
     */
    public static boolean isBetweenTimeRange(long startSeconds, long endSeconds, LocalDateTime time) {
        return isBetween(toDateTime(startSeconds), toDateTime(endSeconds), time);
    }

    private static LocalDate toDate(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDateTime toDateTime(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }
}
