/*
 * Formats epoch milliseconds as date strings in the device's default time zone and counts calendar
 * days between two instants. Each public formatter hands its pattern to format, which builds a new
 * SimpleDateFormat on every call, so no formatter instance is shared between threads.
 * differentDays first moves both instants to local midnight through startOfDay, then subtracts
 * them.
 */
package com.sollalia.wxb.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * 2018.05.21
     */
    public static String getYYMMDDPoint(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    /**
     * 2018-05-21
     */
    public static String getYYMMDD(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 2018-05-21 09:30
     */
    public static String getYYMMDDHHmm(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * 2018-05-21 09:30:05
     */
    public static String getYYMMDDHHmmss(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * Calendar days from the day of fromMillis to the day of toMillis: 23:00 to 01:00 of the next
     * day is 1, and a day before is -1.
     */
    public static int differentDays(long fromMillis, long toMillis) {
        // Math.round absorbs days of 23 or 25 hours around a daylight-saving change. A 23-hour gap
        // is 0.958 days, which rounds to 1.
        return (int) Math.round((startOfDay(toMillis) - startOfDay(fromMillis)) / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
