/*
 * Turns millisecond timestamps into calendar fields, comparisons with the current moment and
 * formatted strings. Every method builds a new Calendar or SimpleDateFormat on each call, so no
 * state is shared between calls or threads.
 */
package com.selsaria.tool.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar helpers in the device's time zone.
 */
public class TimeUtil {

    /**
     * A new Calendar in the default zone, set to time. Callers only read fields from it, and it is
     * never kept.
     */
    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. The locale
     * is fixed to Locale.CHINA whatever the device setting is, while the time zone stays the
     * default one.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Hour of the day, 0-23. */
    public static int getHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    /** Saturday or Sunday today. */
    public static boolean isHolidayDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /** Same calendar day as now. */
    public static boolean isToday(long time) {
        // Comparing DAY_OF_YEAR alone would also match the same day of an earlier year, so the
        // year is compared as well.
        Calendar now = Calendar.getInstance();
        Calendar then = calendar(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Same calendar year as now. */
    public static boolean isToYear(long time) {
        return Calendar.getInstance().get(Calendar.YEAR) == calendar(time).get(Calendar.YEAR);
    }

    /** Today at 00:00:00.000, in ms. */
    public static long getStartTime() {
        // Only the time fields of the current moment are cleared, and date and zone are kept, so
        // the result is local midnight of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The day, as the group header of a list. */
    public static String getFormatTime(long time) {
        return format("yyyy年MM月dd日", time);
    }

    public static String getYearDayString(long time) {
        return format("yyyy/MM/dd", time);
    }

    /**
     * Hours 0 to 11 give the first word and 12 to 23 the second, so noon counts as afternoon.
     */
    public static String getMorningAfternoon(long time) {
        return getHour(time) < 12 ? "上午" : "下午";
    }

    /** 12-hour clock time, e.g. 03:05. */
    public static String getTimeString(long time) {
        // hh runs from 01 to 12, so 00:30 and 12:30 both print as 12:30. No marker is added;
        // getMorningAfternoon is what tells them apart.
        return format("hh:mm", time);
    }
}
