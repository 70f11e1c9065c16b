/*
 * Converts between Date values, epoch milliseconds and date text, and compares or subtracts dates
 * given as text. Each method builds its own SimpleDateFormat on every call, so no formatter is
 * shared between calls, and the default locale and time zone apply to every parse and print. Parse
 * failures are printed and turned into null, "", false, 0 or "no", depending on what the method
 * returns.
 */
package com.quateno.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * SimpleDateFormat patterns for callers to pass as a format argument; the methods in this
     * class write their patterns as literals and do not read these fields.
     */
    public static String FORMAT_SHORT_TIMESTAMP = "yyMMddHHmm";
    public static String FORMAT_COMPACT_DATE_TIME = "yyyyMMddHHmmss";
    public static String FORMAT_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static String FORMAT_DATE = "yyyy-MM-dd";
    public static String FORMAT_MONTH_DAY_MINUTE = "MM-dd HH:mm";
    public static String FORMAT_COMPACT_DATE = "yyyyMMdd";
    public static String FORMAT_DATE_WEEKDAY = "yyyy-MM-dd E";
    public static String FORMAT_MONTH_DAY_WEEKDAY = "MM-dd E";
    public static String FORMAT_SLASH_DATE_TIME_SECONDS = "yyyy/MM/dd HH:mm:ss";
    public static String FORMAT_AMPM_TIME_SECONDS = "a HH:mm:ss";
    public static String FORMAT_SLASH_DATE = "yyyy/MM/dd";
    public static String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";
    public static String FORMAT_MONTH_DAY = "MM-dd";
    public static String FORMAT_HOUR_MINUTE = "HH:mm";
    public static String FORMAT_HOUR = "HH";

    public DateUtils() {
    }

    /**
     * Short label for an epoch-millisecond timestamp. It gives "HH:mm" when timestamp is under 24
     * hours old and on today's day of month, "yyyy-MM-dd" when it is in an earlier year, and
     * zero-padded "MM-dd" otherwise.
     */
    public static String formatRelativeTime(long timestamp) {
        Date curDate = new Date();
        long time = curDate.getTime() - timestamp;
        StringBuffer timeText = new StringBuffer();

        try {
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            String curYear = String.valueOf(today.get(Calendar.YEAR));
            String curMonth = String.valueOf(today.get(Calendar.MONTH) + 1);
            String curDay = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
            Date msgDate = new Date(timestamp);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(msgDate);
            String msgYear = String.valueOf(calendar.get(Calendar.YEAR));
            String msgMonth = null;
            // Calendar.MONTH counts from 0, hence the + 1; months below 10 get a leading zero, so
            // month 3 prints "03".
            if (calendar.get(Calendar.MONTH) + 1 < 10) {
                msgMonth = "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1);
            } else {
                msgMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            }

            String msgDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            String msgHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            String msgMin = String.valueOf(calendar.get(Calendar.MINUTE));
            // Hour and minute are padded the same way, so 9 hours 5 minutes prints "09:05".
            if (Integer.parseInt(msgHour) < 10) {
                msgHour = "0" + msgHour;
            }

            if (Integer.parseInt(msgMin) < 10) {
                msgMin = "0" + msgMin;
            }

            // Only the day of month is compared, but together with the under-24-hours bound this
            // means the same calendar day. A future timestamp makes time negative, which also passes
            // the bound.
            if (time < 86400000L && curDay.equals(msgDay)) {
                timeText.append(msgHour + ":" + msgMin);
            } else if (calendar.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
                timeText.append(msgYear + "-" + msgMonth + "-" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) : msgDay));
            } else {
                // Taken for every other case, such as an earlier day this year or a timestamp more
                // than 24 hours old on the same day of month, which prints month and day only.
                timeText.append(msgMonth + "-" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) : msgDay));
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return timeText.toString();
    }

    /**
     * Returns null when date does not match format from its first character. SimpleDateFormat is
     * lenient by default, so out-of-range fields such as month 13 roll over instead of failing,
     * and text after the matched part is ignored.
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date ret = null;

        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String formatDate(Date date, String format) {
        // A pattern that SimpleDateFormat rejects throws IllegalArgumentException from the
        // constructor, which no method here wraps in a try.
        return (new SimpleDateFormat(format)).format(date);
    }

    public static String formatDateOnly(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }
    /**
     * The CJK characters in the pattern are printed as literal text between the zero-padded
     * numbers.
     */
    public static String formatChineseDateTime(Date date) {

        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return df.format(date);
    }
    public static String formatHourMinute(Date date) {

        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(date);
    }

    public static String formatChineseYearMonth(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy年MM月");
        return df.format(date);
    }

    public static String formatDateTimeSeconds(Date date) {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date);
    }

    /**
     * An empty format falls back to "yyyy-MM-dd"; a null format throws NullPointerException at
     * equals.
     */
    public static String getCurrentDate(String format) {
        if (format.equals("")) {
            format = "yyyy-MM-dd";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Same as parseDate with "yyyy-MM-dd HH:mm:ss"; a date-only string fails to parse and returns
     * null.
     */
    public static Date parseDateTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date ret = null;

        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Day precision and strictly later: the same day gives false, and so does either string
     * failing to parse.
     */
    public static boolean isDateAfter(String newDate, String nowDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date nd = simpleDateFormat.parse(newDate);
            Date now = simpleDateFormat.parse(nowDate);
            return nd.getTime() > now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Minute precision and inclusive, so equal strings give true; any ":ss" after the minutes is
     * ignored by parse.
     */
    public static boolean isDateTimeNotBefore(String newDate, String nowDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date nd = simpleDateFormat.parse(newDate);
            Date now = simpleDateFormat.parse(nowDate);
            return nd.getTime() >= now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Date parseChineseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date ret = null;

        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Whole days from nowDate to newDate, truncated toward zero: 36 hours later gives 1, 36 hours
     * earlier gives -1, and a parse failure leaves 0.
     */
    public static int dayDifference(String newDate, String nowDate) {
        float day = 0.0F;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date date = format.parse(newDate);
            Date mydate = format.parse(nowDate);
            // The long millisecond difference becomes float at the first division, which keeps the
            // fraction for the rule below.
            day = (date.getTime() - mydate.getTime()) / 1000.0F / 60.0F / 60.0F / 24.0F;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A negative difference of less than one day counts as -1
        if (day != 0.0D && day < 0.0F && day > -1.0D) {
            day = -1.0F;
        }

        // The cast truncates, so -12 hours, already set to -1, stays -1, and -47 hours also gives
        // -1.
        return (int)day;
    }

    public static String formatWithPattern(Date date, String format) {
        return (new SimpleDateFormat(format)).format(date);
    }

    public static String formatYearMonth(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM");
        return df.format(date);
    }

    public static String formatMonthDay(Date date) {
        DateFormat df = new SimpleDateFormat("MM-dd");
        return df.format(date);
    }

    /**
     * Accepts only "yyyy-MM-dd HH:mm:ss" input. With pattern "HH:mm", text ending in " 08:30:00"
     * gives "08:30", and unparseable text gives "" instead of null.
     */
    public static String convertDateFormat(String date, String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = null;

        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return myDate == null ? "" : fmt.format(myDate);
    }

    /**
     * newTime is epoch milliseconds, compared strictly against time parsed at minute precision; a
     * parse failure gives false.
     */
    public static boolean isTimeAfter(long newTime, String time) {
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            long oldTime = simpleTimeFormat.parse(time).getTime();
            return newTime > oldTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Date parseChineseYearMonth(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date ret = null;

        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String formatTime(Date date) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(date);
    }

    public static String formatDateByPattern(Date date, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    public static Date parseDateWithPattern(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date ret = null;

        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unboxes is24Hour, so null throws NullPointerException. The false pattern uses 12-hour "hh"
     * with no AM/PM marker, so 14:05 prints as "02:05".
     */
    public static String formatDateTimeByFlag(Date date, Boolean is24Hour) {
        String pattern = is24Hour ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm";
        return (new SimpleDateFormat(pattern)).format(date);
    }

    public static String getCurrentHourMinute() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * date is parsed with inPattern and printed with outPattern. Exceptions from parsing or
     * formatting return "".
     */
    public static String convertDatePattern(String date, String outPattern, String inPattern) {
        SimpleDateFormat outFormat = new SimpleDateFormat(outPattern);
        SimpleDateFormat inFormat = new SimpleDateFormat(inPattern);
        String result = "";

        try {
            result = outFormat.format(inFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Signed days from currentDate to the local day of longtime: a longtime from yesterday against
     * today's "yyyy-MM-dd" gives -1. A parse failure returns 0.
     */
    public static int daysSince(long longtime, String currentDate) {
        long betweenDays = 0L;
        Date date = new Date(longtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Formatting and then parsing drops the time of day, which moves date to local
            // midnight.
            date = sdf.parse(sdf.format(date));
            Date current = sdf.parse(currentDate);
            betweenDays = date.getTime() - current.getTime();
            // Rounded, since a day between two local midnights lasts 23 or 25 hours across a
            // daylight-saving change.
            betweenDays = Math.round(betweenDays / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return (int)betweenDays;
    }

    /**
     * The order of the arguments does not matter because of abs. Whole days are truncated, so
     * dates 47 hours apart give 1.
     */
    public static int daysBetweenDates(Date date1, Date date2) {
        long betweenDays;
        betweenDays = Math.abs(date1.getTime() - date2.getTime()) / 1000L / 60L / 60L / 24L;
        return (int)betweenDays;
    }

    // Returns "next" when the shifted time passes the end of today, the shifted "HH:mm" when it is still ahead of now, otherwise "no"
    public static String calculateNextTime(String currentTime, int interval, int times) {
        // These values are replaced inside the try; if currentTime fails to parse, the method
        // falls through to "no".
        Date now = new Date();
        Date start = new Date();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parsing an "HH:mm" string puts it on the epoch day in the default zone, so now,
            // start and shifted are comparable times of day.
            now = timeFormat.parse(timeFormat.format(System.currentTimeMillis()));
            start = timeFormat.parse(currentTime);
            // Widening to long before multiplying keeps a large interval × times from overflowing
            // int. "08:00" with interval 2 and times 3 gives 14:00.
            long shifted = start.getTime() + (long)interval * (long)times * 1000L * 60L * 60L;
            // today is local midnight of the current date, obtained by formatting and parsing
            // again.
            Date today = dayFormat.parse(dayFormat.format(System.currentTimeMillis()));
            // Both sides add today's midnight, so the test is whether shifted passes 23:59 on the
            // epoch day. "22:30" shifted by 2 hours gives "next"; exactly 23:59 does not.
            long endOfDay = today.getTime() + timeFormat.parse("23:59").getTime();
            System.out.println(shifted + ":" + endOfDay);
            if (shifted + today.getTime() > endOfDay) {
                return "next";
            }

            // Reached only when the shifted time stays within the day; a shifted time equal to now
            // is not ahead and gives "no".
            if (shifted > now.getTime()) {
                currentTime = timeFormat.format(shifted);
                return currentTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "no";
    }

    /**
     * Shifts by exactly days × 24 hours, widened to long, so 2 adds 172,800,000 ms. days may be
     * negative. Text that does not match fm gives null.
     */
    public static Date addDays(String time, String fm, int days) {
        Date nowTime = null;
        SimpleDateFormat format = new SimpleDateFormat(fm);

        try {
            nowTime = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (nowTime == null) {
            return null;
        }
        long nextTime = nowTime.getTime() + (long)days * 1000L * 60L * 60L * 24L;
        return new Date(nextTime);
    }
}
