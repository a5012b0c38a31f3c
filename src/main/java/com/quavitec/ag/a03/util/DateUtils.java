/*
 * Thin helpers around SimpleDateFormat that turn failures into null or false instead of
 * exceptions. Each call builds its own formatter with the default locale and time zone, so no
 * formatter is shared between threads. The month check and the ordering check compare formatted
 * strings, not Date values.
 */
package com.quavitec.ag.a03.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Compares the "yyyy-MM" text of date and of the current time, so any day in the same year and
     * month matches. A null date makes formatDate return null, which gives false.
     */
    public static boolean isCurrentMonth(Date date) {
        String d1 = formatDate(date, "yyyy-MM");
        if (TextUtils.isEmpty(d1)) {
            return false;
        }

        String d2 = formatDate(new Date(), "yyyy-MM");
        if (TextUtils.isEmpty(d2)) {
            return false;
        }

        return d1.equalsIgnoreCase(d2);
    }

    /**
     * Returns null when the pattern is invalid or date is null.
     */
    public static String formatDate(Date date, String dateFormat) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            return formatter.format(date);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null on a bad pattern or unparsable text, after printing the stack trace.
     */
    public static Date parseDate(String date, String dateFormat) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            return formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Works because the pattern has zero-padded fields from most to least significant, with a
     * 24-hour clock, so string order matches time order. Milliseconds are dropped, so two dates
     * within the same second count as equal and give true. A null date leaves s1 or s2 null, and
     * the exception caught below yields false.
     */
    public static boolean isBeforeOrEqual(Date d1, Date d2) {
        boolean isBefore = false;

        try {
            String s1 = formatDate(d1, "yyyy-MM-dd HH:mm:ss");
            String s2 = formatDate(d2, "yyyy-MM-dd HH:mm:ss");
            int compare = s1.compareTo(s2);
            isBefore = compare <= 0;
        } catch (Exception e) {
        }

        return isBefore;
    }
}
