/*
 * Checks the time and text helpers on the plain JVM, without Robolectric. DeviceUtil holds the
 * recorded server time and TimeUtil reads "now" from it, so resetClock records the real time after
 * each test to keep an offset from leaking into the next test. The MINUTE, HOUR and DAY values are
 * in milliseconds, and each expected text follows from adding them to or subtracting them from
 * that clock.
 */
package com.netease.gacha.common;

import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TimeUtil;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the lists' time texts and the input length limits rest on.
 */
public class TimeAndTextRulesTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @After
    public void resetClock() {
        // Brings the server clock back to local time, so the next test reads an offset of about
        // zero.
        DeviceUtil.recordServerTime(System.currentTimeMillis());
    }

    @Test
    public void theServerClockFollowsTheRecordedServerTime() {
        DeviceUtil.recordServerTime(System.currentTimeMillis() + 2 * HOUR);
        long gap = DeviceUtil.getServerTimeMillis() - System.currentTimeMillis();
        // A tolerance of one second covers the time that passes between the two clock readings.
        assertTrue(Math.abs(gap - 2 * HOUR) < 1000);
        // A post made now by the server's clock is "just now", not two hours ahead.
        assertEquals("刚刚", TimeUtil.formatTime(DeviceUtil.getServerTimeMillis() - 1000));
    }

    @Test
    public void pastTimesReadAsHowLongAgo() {
        long now = TimeUtil.getCurrentTime();
        assertEquals("刚刚", TimeUtil.formatTime(now - 30 * 1000));
        // Five minutes and one second still reads as 5, so minutes are floored; the same holds for
        // hours on the next line.
        assertEquals("5分钟前", TimeUtil.formatTime(now - 5 * MINUTE - 1000));
        assertEquals("3小时前", TimeUtil.formatTime(now - 3 * HOUR - 1000));
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTimeInMillis(now);
        lastYear.add(Calendar.YEAR, -1);
        // A year back falls outside the relative forms and is shown as a date in the default
        // locale and time zone.
        String expected = new java.text.SimpleDateFormat("yyyy-MM-dd").format(lastYear.getTime());
        assertEquals(expected, TimeUtil.formatTime(lastYear.getTimeInMillis()));
    }

    @Test
    public void timesAheadReadAsTimeLeft() {
        long now = TimeUtil.getCurrentTime();
        // Two days and one hour count as 2 days; five hours and one minute, under a day, count as
        // 5 hours; a time already past leaves 0.
        assertEquals("2", TimeUtil.formatTimeLeft(now + 2 * DAY + HOUR));
        assertTrue(TimeUtil.formatTime(now + 2 * DAY + HOUR).endsWith("天"));
        assertEquals("5", TimeUtil.formatTimeLeft(now + 5 * HOUR + MINUTE));
        assertTrue(TimeUtil.formatTime(now + 5 * HOUR + MINUTE).endsWith("小时"));
        assertEquals("0", TimeUtil.formatTimeLeft(now - MINUTE));
    }

    @Test
    public void noticesAreGroupedByAFiveMinuteGap() {
        // A gap of exactly five minutes does not exceed the limit, but one millisecond more does;
        // the two calls put the later time in opposite positions.
        assertFalse(TimeUtil.isTimeGapExceeded(5, 0, 5 * MINUTE));
        assertTrue(TimeUtil.isTimeGapExceeded(5, 5 * MINUTE + 1, 0));
    }

    @Test
    public void lengthsCountChineseAsTwoHalves() {
        // Letters count 1 half each and a Chinese character 2, so "ab中" is 4 halves; getTextLength
        // halves that to 2, and "中中a" with 5 halves rounds up to 3.
        assertEquals(4, StringUtil.getHalfWidthLength("ab中"));
        assertEquals(2, StringUtil.getTextLength("ab中"));
        assertEquals(3, StringUtil.getTextLength("中中a"));
        // The longest prefix of "中a中b" that fits 3 half-width units is "中a".
        assertEquals(2, StringUtil.getIndexForLength("中a中b", 3));
        // Counts from 10000 up are shown in units of 万 with one decimal, so 12500 becomes 1.3,
        // while 9999 is left as it is.
        assertEquals("1.3万", StringUtil.formatCount(12500));
        assertEquals("9999", StringUtil.formatCount(9999));
    }
}
