/*
 * Turns millisecond times into short Chinese labels, measured against the server-adjusted clock
 * from getCurrentTime. Relative labels come from fixed gaps in milliseconds. Day-based labels
 * compare calendar days in the device time zone through daysBetween. Several public methods are
 * only other names for formatTime.
 */
package com.netease.gacha.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time texts for lists and details, measured against the server clock
 * (DeviceUtil.getServerTimeMillis). All times are milliseconds since the epoch.
 */
public class TimeUtil {

    /**
     * Unit lengths in milliseconds. MINUTE is a long, so products such as minutes * MINUTE are
     * done in long arithmetic and do not overflow int.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long getCurrentTime() {
        return DeviceUtil.getServerTimeMillis();
    }

    /**
     * How long ago time was: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day,
     * "昨天 HH:mm" the day before, "MM-dd HH:mm" this year, "yyyy-MM-dd" before. A time still
     * ahead reads as the time left: "N分钟", "N小时" or "N天".
     */
    public static String formatTime(long time) {
        long now = getCurrentTime();
        long gap = now - time;
        // A time still ahead. Example: 90 minutes ahead gives formatTimeLeft "1" plus unitLeft
        // "小时", so the label is "1小时".
        if (gap < 0) {
            return formatTimeLeft(time) + unitLeft(time - now);
        }
        if (gap < MINUTE) {
            return "刚刚";
        }
        if (gap < HOUR) {
            return gap / MINUTE + "分钟前";
        }
        // The relative labels are checked first, so a time 20 hours ago reads "20小时前" even when it
        // fell on the previous calendar day.
        if (gap < DAY) {
            return gap / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (daysBetween(then, today) == 1) {
            // A new SimpleDateFormat is made per call, so no formatter instance is shared between
            // threads.
            return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String format(long time) {
        return formatTime(time);
    }

    public static String formatPostTime(long time) {
        return formatTime(time);
    }

    public static String formatFollowTime(long time) {
        return formatTime(time);
    }

    /**
     * Time of a conversation's last message: "HH:mm" today, "昨天" the day before, "MM-dd" this
     * year, "yyyy-MM-dd" before.
     */
    public static String formatTimestamp(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(getCurrentTime());
        int days = daysBetween(then, today);
        // Zero means the same calendar day. A time on a later day gives a negative count and also
        // shows as a clock time.
        if (days <= 0) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        if (days == 1) {
            return "昨天";
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd").format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** The month, e.g. "12月". */
    public static String formatMonth(long time) {
        return new SimpleDateFormat("M月").format(new Date(time));
    }

    /** The day of the month, two digits. */
    public static String formatDay(long time) {
        return new SimpleDateFormat("dd").format(new Date(time));
    }

    /**
     * The number of whole days left until endTime, or of hours when less than a day is left, or
     * of minutes when less than an hour is left; "0" once it has passed.
     */
    public static String formatTimeLeft(long endTime) {
        long left = endTime - getCurrentTime();
        if (left <= 0) {
            return "0";
        }
        if (left >= DAY) {
            return String.valueOf(left / DAY);
        }
        if (left >= HOUR) {
            return String.valueOf(left / HOUR);
        }
        // Under a minute left still shows "1", never "0", while any time remains.
        return String.valueOf(Math.max(1, left / MINUTE));
    }

    private static String unitLeft(long left) {
        if (left >= DAY) {
            return "天";
        }
        if (left >= HOUR) {
            return "小时";
        }
        return "分钟";
    }

    /** True when the two times lie more than the given number of minutes apart. */
    public static boolean isTimeGapExceeded(int minutes, long time1, long time2) {
        // The test is strictly greater: with minutes 5, a gap of exactly 300000 ms returns false.
        return Math.abs(time1 - time2) > minutes * MINUTE;
    }

    /**
     * Counts calendar days from from to to by moving copies of both to midnight. The clones leave
     * the callers' Calendars unchanged.
     */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding instead of truncating absorbs days that are not exactly 24 hours long. For
        // example, a 23-hour day across a clock change still counts as 1.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY);
    }
}
