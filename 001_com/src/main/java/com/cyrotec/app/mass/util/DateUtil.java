/*
 * Static helpers that turn epoch timestamps, Date objects and separate field values into formatted
 * strings and back, and answer simple questions about the current day and time of day. Every
 * public method except getTimeStamp first hands its arguments to PatchProxy along with the shared
 * changeQuickRedirect field, and returns the proxy's result when it reports isSupported; only
 * otherwise does the body run. Timestamp formatting goes through toMillis, so second-based and
 * millisecond-based values are both accepted. Each formatter builds a fresh SimpleDateFormat in
 * the default time zone and locale, so calls share no formatter state.
 */
package com.cyrotec.app.mass.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.Time;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public final static String DATE_PATTERN = "yyyy-MM-dd";
    public final static String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
    public final static String SHORT_YEAR_DATE_PATTERN = "yy-MM-dd";
    public final static String SLASH_DATE_TIME_PATTERN = "MM/dd HH:mm:ss";
    public final static String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public final static String COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss";
    public final static String SLASH_MONTH_MINUTE_PATTERN = "MM/dd HH:mm";
    public final static String MONTH_DAY_PATTERN = "MM-dd";
    public final static String CHINESE_MONTH_DAY_TIME_PATTERN = "MM月dd日 HH:mm";
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ordered Sunday first: index 0 is Sunday and index 6 is Saturday.
     */
    public static final String[] WEEKDAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentDateTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2619,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The current moment, formatted to the second on the 24-hour clock in the default time
        // zone.
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
    }

    /**
     * 根据时间戳获取yyyy-MM-dd HH:mm:ss格式时间
     * @param longDate
     * @return
     */
    public static String formatTimestamp(long longDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(longDate)}, null, changeQuickRedirect, true,
                2620, new Class[]{long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Going through toMillis lets callers pass a 10-digit second count as well as a
        // millisecond value.
        Date date = new Date(toMillis(longDate));
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
    }

    public static long toMillis(long longDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(longDate)}, null, changeQuickRedirect, true,
                2621, new Class[]{long.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The unit is chosen by digit count alone. A 10-digit value is taken as seconds and gets
        // three zeros appended, so 1500000000 becomes 1500000000000. Any other length, including a
        // 13-digit millisecond value, is returned unchanged. A minus sign counts toward the
        // length.
        StringBuffer buffer = new StringBuffer();
        String str = String.valueOf(longDate);
        buffer.append(str);
        if (str.length() == 10) {
            buffer.append("000");
        }
        return Long.parseLong(buffer.toString());
    }

    /**
     * 根据时间戳获取指定格式时间
     * @param longDate
     * @param pattern
     * @return
     */
    public static String formatTimestampWithPattern(long longDate, String pattern) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(longDate), pattern}, null,
                changeQuickRedirect, true, 2622, new Class[]{long.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Date date = new Date(toMillis(longDate));
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Date date, String strFormat) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{date, strFormat}, null, changeQuickRedirect, true,
                2623, new Class[]{Date.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A new formatter is built on every call because SimpleDateFormat holds mutable state and
        // must not be shared across threads. An invalid pattern throws IllegalArgumentException
        // from the constructor.
        return new SimpleDateFormat(strFormat).format(date);
    }

    public static long getTimeMillis(int year, int month, int date) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month),
                new Integer(date)}, null, changeQuickRedirect, true, 2624,
                new Class[]{int.class, int.class, int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Starts from the current moment and replaces only the date fields, so the hour, minute,
        // second and millisecond of the call time remain in the result. year is a full year, since
        // 1900 is subtracted for Date.setYear. month is zero-based, so 0 is January. Out-of-range
        // days roll over: day 32 of month 0 moves into the next month.
        Date d = new Date();
        d.setYear(year - 1900);
        d.setMonth(month);
        d.setDate(date);
        return d.getTime();
    }

    /**
     * 根据字符串时间获取Date对象
     *
     * @param strDateTime
     * @return
     */
    public static Date parseDate(String strDateTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strDateTime}, null, changeQuickRedirect, true, 2625,
                new Class[]{String.class}, Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        // Uses DATE_PATTERN. SimpleDateFormat.parse reads from the start of the string and ignores
        // trailing text, so a value that ends with a time still parses to the start of its day.
        return parseDate(strDateTime, DATE_PATTERN);
    }

    public static Date parseDate(String strDateTime, String strFormat) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strDateTime, strFormat}, null, changeQuickRedirect,
                true, 2626, new Class[]{String.class, String.class}, Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        // Only ParseException is caught. For unparseable text the error is logged and null is
        // returned, so callers must check for null. A null string or a null or invalid pattern
        // throws instead.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
            return sdf.parse(strDateTime);
        } catch (ParseException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }

    public static long getTimeMillisWithTime(int year, int month, int date, int hour, int minutes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month),
                new Integer(date), new Integer(hour), new Integer(minutes)}, null, changeQuickRedirect, true, 2627,
                new Class[]{int.class, int.class, int.class, int.class, int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Like getTimeMillis, this starts from now, so the seconds and milliseconds of the call
        // time remain. month is zero-based as Date.setMonth expects, and hour uses the 24-hour
        // clock.
        Date d = new Date();
        d.setYear(year);
        d.setMonth(month);
        d.setDate(date);
        d.setHours(hour);
        d.setMinutes(minutes);
        return d.getTime();
    }

    public static boolean isBeforeToday(int year, int month, int day) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month),
                new Integer(day)}, null, changeQuickRedirect, true, 2628,
                new Class[]{int.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The arguments are compared with Date's own fields, so year must be given as years since
        // 1900 and month as zero-based, the forms getYear and getMonth return. Any of these
        // returns false: a later year; the same year with a later month; or the same month with a
        // day not before today. Today itself therefore gives false.
        Date now = new Date();
        int nowYear = now.getYear();
        int nowMonth = now.getMonth();
        int nowDay = now.getDate();
        if (year > nowYear || year == nowYear && (month > nowMonth || month == nowMonth && day >= nowDay)) {
            return false;
        }
        return true;
    }

    public static boolean isStringDateAfter(String date, String otherDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{date, otherDate}, null, changeQuickRedirect, true, 2629,
                new Class[]{String.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Compares the strings character by character, ignoring case. This orders them by time
        // only when both use the same zero-padded, largest-unit-first pattern, such as
        // DATE_PATTERN. Equal strings give false, and a null date throws NullPointerException.
        return date.compareToIgnoreCase(otherDate) > 0;
    }

    /**
     * 10:45 -> 645min
     *
     * @param strTime
     * @return
     */
    public static int toMinutes(String strTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strTime}, null, changeQuickRedirect, true, 2630,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Splits on the colon, so "10:45" gives 10 * 60 + 45 = 645. An empty hour part, as in
        // ":30", counts as 0 and gives 30. Input without a colon has no second element and throws
        // ArrayIndexOutOfBoundsException. Non-numeric parts throw NumberFormatException.
        String temp[] = strTime.split(":");
        if (TextUtils.isEmpty(temp[0])) {
            temp[0] = "0";
        }
        return Integer.parseInt(temp[0]) * 60 + Integer.parseInt(temp[1]);
    }

    public static String getCurrentMonthDay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2631,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Date date = new Date(System.currentTimeMillis());
        // Zero-padded month and day only, with no year.
        return new SimpleDateFormat(MONTH_DAY_PATTERN).format(date);

    }

    /**
     * 判断当前时间是否在一个区间
     *
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     * @return
     */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(startHour), new Integer(startMinute),
                new Integer(endHour), new Integer(endMinute)}, null, changeQuickRedirect, true, 2632,
                new Class[]{int.class, int.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // All three Time objects are set from the same instant, and only hour and minute are
        // overwritten. So begin and end are today's bounds, and both keep the current second.
        long currentTime = System.currentTimeMillis();
        Time now = new Time();
        now.set(currentTime);
        Time begin = new Time();
        begin.set(currentTime);
        begin.hour = startHour;
        begin.minute = startMinute;
        Time end = new Time();
        end.set(currentTime);
        end.hour = endHour;
        end.minute = endMinute;
        // Same-day range, inclusive at both ends: for 09:00-18:00 the result is still true at
        // 18:00, because now and end share the same seconds.
        if (begin.before(end)) {
            return !now.after(end) && !now.before(begin);
        } else {
            // 区间跨越午夜：起点移到前一天
            begin.set(begin.toMillis(true) - 86400000L);
            // This is true when now falls in the part of the range that began at yesterday's start
            // time and ends at today's end time.
            boolean isBeforeYesday = (!now.after(end) && !now.before(begin));

            Time Tomend = new Time();
            // Adding 24 hours to the shifted start gives today's start time again. Before that
            // point only the morning part can apply; from that point on, tonight's part has begun,
            // so the result is true. For 22:00-06:00: at 03:00 the result is true, at 12:00 false,
            // and at 23:00 true.
            Tomend.set(begin.toMillis(true) + 86400000L);
            if (now.before(Tomend)) {
                return isBeforeYesday;
            }
            return true;
        }
    }

    /**
     * The time formatted with the given pattern, as formatTimestampWithPattern does.
     */
    public static String getTimeStamp(long longDate, String pattern) {
        return formatTimestampWithPattern(longDate, pattern);
    }
}
