/*
 * Formats message timestamps relative to the current clock and tracks a five-day interval in the
 * app's base preferences. isGreaterThanFiveDays reads the "greater_than_5day" key, and
 * markFiveDayCheckTime writes the current time to that same key.
 */
package com.cyrotec.app.mass.user.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static final long FIVE_DAYS_MILLIS=5*24*3600*1000;

    /**
     * 当天显示时间，昨天和一周内加前缀显示，其余显示具体的年月日和时间
     */
    public static String formatMessageTime(long timeMills) {
        DateFormat sdf_text;
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTimeInMillis(System.currentTimeMillis());
        Calendar calendarOld = Calendar.getInstance();
        calendarOld.setTimeInMillis(timeMills);
        sdf_text = new SimpleDateFormat("HH:mm");
        // Within one year, days are compared by DAY_OF_YEAR. The same day gives the time only, a
        // difference of 1 adds the yesterday prefix, and a difference up to 7 adds the weekday
        // prefix. For example, today as day 100 and the message on day 95 gives 5, so the weekday
        // prefix is used.
        if (calendarOld.get(Calendar.YEAR) == calendarToday.get(Calendar.YEAR)) {  // 同年
            if (calendarOld.get(Calendar.DAY_OF_YEAR) == calendarToday.get(Calendar.DAY_OF_YEAR)) {
                return sdf_text.format(new Date(timeMills));
            } else if (calendarToday.get(Calendar.DAY_OF_YEAR) - calendarOld.get(Calendar.DAY_OF_YEAR) == 1) {
                return BaseYMTApp.getInstance().getString(R.string.yesterday) + " " + sdf_text.format(new Date(timeMills));
            } else if (calendarToday.get(Calendar.DAY_OF_YEAR) - calendarOld.get(Calendar.DAY_OF_YEAR) <= 7) {  // 一周内
                return TimeUtil.getWhatDay(timeMills) + " " + sdf_text.format(new Date(timeMills));
            }
        } else {  // 不同年
            // Across a year boundary, whole elapsed days are used instead. If now is Jan 1 00:30
            // and the message is Dec 31 23:00, this gives 5,400,000 / 86,400,000 = 0, so the
            // yesterday prefix is used.
            if ((System.currentTimeMillis() - timeMills) / (1000 * 60 * 60 * 24) == 0) {
                return BaseYMTApp.getInstance().getString(R.string.yesterday) + " " + sdf_text.format(new Date(timeMills));
            } else if ((System.currentTimeMillis() - timeMills) / (1000 * 60 * 60 * 24) < 7) {  // 一周内
                return TimeUtil.getWhatDay(timeMills) + " " + sdf_text.format(new Date(timeMills));
            }
        }
        sdf_text = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf_text.format(new Date(timeMills));
    }

    /*
    *判断上一次校验时间与当前时间，超过5天
     */
    public static boolean isGreaterThanFiveDays(){
        // A missing key yields 0, so this returns true until markFiveDayCheckTime has stored a
        // time.
        long preCheckTime=AppPreferences.getInstance().getBasePrefs().getLong("greater_than_5day",
                0);
        long currentTime=System.currentTimeMillis();
        return currentTime-preCheckTime>FIVE_DAYS_MILLIS;
    }

    /*
    *记录检验时间
     */
    public static void markFiveDayCheckTime(){
        AppPreferences.getInstance().getBasePrefs().edit().putLong("greater_than_5day",System
                .currentTimeMillis()).commit();
    }
}
