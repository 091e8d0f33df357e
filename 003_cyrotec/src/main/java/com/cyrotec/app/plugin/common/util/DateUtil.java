/*
 * Formats and parses dates with SimpleDateFormat patterns kept as constants, and builds
 * millisecond values from calendar fields through java.util.Date setters. Timestamps in seconds or
 * milliseconds pass through normalizeToMillis before formatting. Each call makes its own
 * formatter, so no formatter is shared between callers. It also compares calendar fields with
 * today and turns "H:mm" text into minutes.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";
    public static final String SHORT_YEAR_DATE_FORMAT = "yy-MM-dd";
    public static final String SLASH_DATE_TIME_SECONDS_FORMAT = "MM/dd HH:mm:ss";
    public static final String DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    public static final String SLASH_DATE_TIME_MINUTE_FORMAT = "MM/dd HH:mm";
    public static final String MONTH_DAY_FORMAT = "MM-dd";
    public static final String CHINESE_MONTH_DAY_TIME_FORMAT = "MM月dd日 HH:mm";

    /**
     * Starts with Sunday at index 0, the same order as Date.getDay().
     */
    public static final String[] WEEKDAY_NAMES = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentDateTime() {

        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        return formatter.format(curDate);
    }

    public static String formatTimestampToMinute(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_MINUTE_FORMAT);
        Date curDate = new Date(normalizeToMillis(time));
        return formatter.format(curDate);
    }

    /**
     * A 10-digit value counts as seconds and gets three zeros appended, so 1234567890 becomes
     * 1234567890000. Values of any other length, such as 13-digit milliseconds, come back
     * unchanged.
     */
    public static long normalizeToMillis(long milliSeconds) {
        StringBuffer sb = new StringBuffer();
        sb.append(milliSeconds);
        if (String.valueOf(milliSeconds).length() == 10) {
            sb.append("000");
        }
        return Long.parseLong(sb.toString());
    }

    public static String formatTimestamp(long time, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date curDate = new Date(normalizeToMillis(time));
        return formatter.format(curDate);
    }

    public static String formatDate(Date date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);
    }

    /**
     * setYear counts from 1900, hence the subtraction. The month is zero-based, and the time of
     * day stays that of the current moment. An out-of-range day rolls over, so day 31 in a 30-day
     * month lands on the 1st of the next month.
     */
    public static long toDateMillis(int year, int month, int day) {
        Date date = new Date();
        date.setYear(year - 1900);
        date.setMonth(month);
        date.setDate(day);
        return date.getTime();
    }

    public static Date parseDate(String time) {
        return parseDate(time, DATE_FORMAT);
    }

    /**
     * Returns null when the text does not fit the pattern; the ParseException is only printed.
     */
    public static Date parseDate(String time, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The year reaches setYear as given, and setYear counts from 1900, so callers pass years in
     * that form. The month is zero-based, and seconds and milliseconds keep the current moment's
     * values.
     */
    public static long toDateTimeMillis(int year, int month, int day, int hours, int minutes) {
        Date date = new Date();
        date.setYear(year);
        date.setMonth(month);
        date.setDate(day);
        date.setHours(hours);
        date.setMinutes(minutes);
        return date.getTime();
    }

    /**
     * The fields compared are years since 1900, a zero-based month and the day of the month, so
     * arguments must use the same forms. Year decides first, then month, then day: the same year
     * and month with a day one lower gives true, and today itself gives false.
     */
    public static boolean isBeforeToday(int year, int month, int day) {
        Date todayDate = new Date();

        int todayYear = todayDate.getYear();
        int todayMonth = todayDate.getMonth();
        int todayDay = todayDate.getDate();

        return year < todayYear || year == todayYear && (month < todayMonth || month == todayMonth && day < todayDay);
    }

    public static boolean isGreaterThanIgnoreCase(String string, String anotherString) {
        // Compares case-insensitively by character order; equal strings give false.
        return string.compareToIgnoreCase(anotherString) > 0 ? true : false;
    }

    /**
     * "9:05" gives 9 * 60 + 5 = 545, and ":30" counts the empty hour as 0, giving 30. Text without
     * a colon has no split[1] and throws.
     */
    public static int timeToMinutes(String time) {
        String[] split = time.split(":");
        if (TextUtils.isEmpty(split[0])) {
            split[0] = "0";
        }
        int hour = Integer.parseInt(split[0]) * 60;
        int minutes = Integer.parseInt(split[1]);
        return hour + minutes;
    }

}
