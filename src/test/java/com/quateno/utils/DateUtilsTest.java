/*
 * Checks DateUtils against fixed strings: parsing and formatting in several patterns, day-level
 * comparisons and whole-day differences. One case switches the default time zone to cover a day
 * that is not 24 hours long. Each assertion pins one rule of DateUtils, so a change there must
 * keep these expected values.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void formatsAndParsesDates() {
        Date date = DateUtils.parseDate("2024-03-09 13:05", DateUtils.FORMAT_DATE_TIME);
        assertEquals("2024-03-09", DateUtils.formatDateOnly(date));
        assertEquals("2024年03月09日 13:05", DateUtils.formatChineseDateTime(date));
        // parseDate gives null for unparseable text. convertDateFormat gives an empty string when
        // its input lacks seconds, so the source pattern it reads includes seconds.
        assertNull(DateUtils.parseDate("not a date", DateUtils.FORMAT_DATE));
        assertEquals("03/09 13:05", DateUtils.convertDateFormat("2024-03-09 13:05:00", "MM/dd HH:mm"));
        assertEquals("", DateUtils.convertDateFormat("2024-03-09 13:05", "MM/dd HH:mm"));
        assertEquals("2024-03-11", DateUtils.formatDateOnly(DateUtils.addDays("2024-03-09", "yyyy-MM-dd", 2)));
        // addDays parses with the pattern it is given, so a slash-separated date against the
        // dashed pattern yields null instead of a date.
        assertNull(DateUtils.addDays("2024/03/09", "yyyy-MM-dd", 2));
    }

    @Test
    public void comparesDays() {
        // isDateAfter compares calendar days only. 10 March is after 9 March 23:59, but two times
        // on 9 March are not after each other, and garbage gives false.
        assertTrue(DateUtils.isDateAfter("2024-03-10", "2024-03-09 23:59"));
        assertFalse(DateUtils.isDateAfter("2024-03-09 23:00", "2024-03-09 01:00"));
        assertFalse(DateUtils.isDateAfter("garbage", "2024-03-09"));
        // Seconds count here: 10:00:59 is not before 10:00.
        assertTrue(DateUtils.isDateTimeNotBefore("2024-03-09 10:00:59", "2024-03-09 10:00"));
    }

    @Test
    public void countsWholeDaysAndRoundsShortPastToMinusOne() {
        // 11 March 00:00 minus 9 March 12:00 is 1.5 days, which gives 1. Half a day into the past
        // gives -1, 11 hours ahead gives 0, and unparseable input gives 0.
        assertEquals(1, DateUtils.dayDifference("2024-03-11 00:00", "2024-03-09 12:00"));
        assertEquals(-1, DateUtils.dayDifference("2024-03-09 00:00", "2024-03-09 12:00"));
        assertEquals(0, DateUtils.dayDifference("2024-03-09 23:00", "2024-03-09 12:00"));
        assertEquals(0, DateUtils.dayDifference("bad", "2024-03-09 12:00"));

        TimeZone zone = TimeZone.getDefault();
        // The default zone is global to the JVM, so finally puts it back for the tests that
        // follow. The expected 1 must hold across the short day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 2024-03-10 has 23 hours there
            long noonAfter = DateUtils.parseDate("2024-03-11 12:00", DateUtils.FORMAT_DATE_TIME).getTime();
            assertEquals(1, DateUtils.daysSince(noonAfter, "2024-03-10"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
