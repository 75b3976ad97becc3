/*
 * Checks the app's time and number formatting helpers on fixed inputs: time-left text, parsing an
 * ISO date written outside UTC back into a duration, and shortening large numbers with a unit.
 */
package com.ixberel.swag.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    @Test
    public void timeLeftSwitchesToHoursPastOneHourAndPadsAMinute() {
        // Four minutes reads as five, one minute more than given, while two hours reads in hours.
        assertEquals("5 min left", DateFormatUtil.RelativeTimeFormatter.formatTimeLeft(TimeUnit.MINUTES.toMillis(4)));
        assertEquals("2 h left", DateFormatUtil.RelativeTimeFormatter.formatTimeLeft(TimeUnit.HOURS.toMillis(2)));
    }

    @Test
    public void aTimeFiveMinutesAgoReadsAsFiveMinutesOutsideUtc() {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is far from UTC, so a zone mix-up between writing and reading the date would be
        // off by hours, not minutes; finally puts the old zone back for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Date fiveMinutesAgo = new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5));
            String written = DateFormatUtil.getIsoDateFormat().format(fiveMinutesAgo);
            // The delta of 1 allows a minute of drift between making the date and measuring from
            // now.
            assertEquals(5, DateDiffUtils.durationFromNow(written).toMinutes(), 1);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void largeNumbersShortenWithAUnit() {
        // Fixes the locale for the digits and separators; it is not set back afterwards.
        Locale.setDefault(Locale.US);
        assertEquals("26M", NumberFormatUtil.INSTANCE.formatLargeNumber(25581300L));
        assertEquals("999", NumberFormatUtil.INSTANCE.formatLargeNumber(999L));
        // 1500 gives "1k " with a trailing space, which the expected value includes; 1000 itself
        // stays unshortened.
        assertEquals("1k ", NumberFormatUtil.INSTANCE.formatThousands(1500));
        assertEquals("1000", NumberFormatUtil.INSTANCE.formatThousands(1000));
    }
}
