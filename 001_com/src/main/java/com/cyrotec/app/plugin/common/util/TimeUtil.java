/*
 * Static helpers that turn millisecond timestamps into calendar checks, relative display strings
 * and clock-style durations. Most methods read the current time themselves and compare it with a
 * given timestamp through Calendar fields in the default time zone; getCurrentYearMonthDayString
 * is pinned to GMT+8 instead. format picks among plain time, a prefixed time, weekday-plus-time
 * from getWhatDay, or a full date, depending on how far back the timestamp is. The methods hold no
 * shared state, each creates its own Calendar or SimpleDateFormat per call.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Only the weekday of the result is used by getWhatDay, so zeroing the time fields does not
     * change which name it picks.
     */
    private static Calendar getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 判断两个时间戳是否为 指定自然天 以上
     */
    public static boolean checkNaturalDay(long timeMillis, int days) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(timeMillis);
        boolean flag = true;
        // Timestamps in a different year always count as far enough apart; within the same year
        // the day-of-year gap is taken in either direction, e.g. days=1 with day 100 now and day
        // 99 before gives 1 >= 1, true.
        if (before.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            flag = Math.abs(now.get(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR)) >= days;
        }
        return flag;

    }

    public static boolean checkNaturalHalfDay(long timeMillis) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(timeMillis);
        boolean sameAm = before.get(Calendar.AM_PM) == now.get(Calendar.AM_PM);
        // True unless both times share the day-of-year and the AM/PM half; the year is not
        // compared, so the same day-of-year and half in another year yields false.
        return !((before.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) && sameAm);
    }

    /**
     * 判断两个时间戳是否为 指定自然秒 以上
     */
    public static boolean checkNaturalSecond(long timeMillis, long seconds) {
        // Absolute difference, so future timestamps count too.
        return Math.abs(timeMillis - System.currentTimeMillis()) >= seconds * 1000;
    }


    /**
     * Hours do not wrap at 24: 3,725,000 ms gives 3725 s and "01:02:05", and 90,000 s gives
     * "25:00:00".
     */
    public static String fmtDuration(long duration) {
        long seconds = duration / 1000;
        int hh = (int) (seconds / 3600);
        int mm = (int) ((seconds % 3600) / 60);
        int ss = (int) (seconds % 60);
        return String.format("%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * Minutes do not wrap into hours: 3,725,000 ms gives "62:05".
     */
    public static String fmtMusciTime(long duration) {
        long seconds = duration / 1000;
        int mm = (int) (seconds / 60);
        int ss = (int) (seconds % 60);
        return String.format("%02d:%02d", mm, ss);
    }

    public static String fmtTimeSimple(long duration) {
        long seconds = duration / 1000;
        int mm = (int) (seconds / 60);
        int ss = (int) (seconds % 60);
        return String.format("%02d分%02d秒", mm, ss);
    }

    public static String format(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(time);

        DateFormat sdf = new SimpleDateFormat("HH:mm");
        // Within the same year the gap is counted in calendar days, so yesterday at 23:59 counts
        // as 1 even if only minutes have passed.
        if (before.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (before.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return sdf.format(new Date(time));
            } else {
                if ((now.get(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR) == 1)) {
                    return BaseYMTApp.getInstance().getString(2131690682) + " " + sdf.format(new Date(time));
                }
                if (now.get(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR) <= 7) {
                    return getWhatDay(time) + " " + sdf.format(new Date(time));
                }
            }
        } else {
            // Across a year boundary whole elapsed 24-hour periods are used instead: 23:00 on the
            // last day of the year viewed at 00:30 next day is 1.5 hours, so 0, and gets the same
            // prefix as the one-day case above.
            if ((System.currentTimeMillis() - time) / (60 * 60 * 24 * 1000) == 0) {
                return BaseYMTApp.getInstance().getString(2131690682) + " " + sdf.format(new Date(time));
            }
            if ((System.currentTimeMillis() - time) / (60 * 60 * 24 * 1000) < 7) {
                return getWhatDay(time) + " " + sdf.format(new Date(time));
            }
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(time));
    }

    public static long formatTime(String time) {
        // The literal "0" and any unparsable string both yield 0, so callers cannot tell them
        // apart.
        if (!time.equals("0")) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                return dateFormat.parse(time).getTime();
            } catch (ParseException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/TimeUtil");
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 返回格式：仅M月d日优惠
     */
    public static String getCurrentMonthAndDay() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("M月d日");
        return "仅" + format.format(date) + "优惠";
    }

    public static String getCurrentYearMonthDayString() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(date);
    }

    /**
     * 计算两个自然天的间隔天数
     *
     * @return 间隔天数
     */
    public static long getNaturalIntervalDays(long before, long now) {
        long days = 0;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting to a date-only string and parsing it back truncates each timestamp to
            // local midnight, so 23:00 one day and 01:00 the next give 1 day although only 2 hours
            // elapsed.
            Date fromDate = format.parse(format.format(new Date(before)));
            Date endDate = format.parse(format.format(new Date(now)));
            days = (endDate.getTime() - fromDate.getTime()) / (1000 * 3600 * 24);
        } catch (ParseException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/TimeUtil");
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 返回给定时间戳对应的星期
     */
    public static String getWhatDay(long time) {
        String week = "";
        Calendar c = getStartOfDay(time);
        // Calendar numbers weekdays from Sunday as 1 through Saturday as 7.
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            week = "星期六";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            week = "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            week = "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            week = "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            week = "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            week = "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            week = "星期五";
        }
        return week;
    }

    /**
     * 返回当前时间到下一个零点之间的毫秒数
     */
    public static long secondsUntilNextMidnight() {
        Calendar time = Calendar.getInstance();
        Calendar midnight = Calendar.getInstance();

        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        return midnight.getTimeInMillis() - time.getTimeInMillis();
    }
}
