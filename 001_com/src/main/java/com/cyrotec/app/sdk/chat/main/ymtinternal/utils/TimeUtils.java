/*
 * Formats timestamps and date strings for chat screens. formatChatTime compares the target with
 * the current time by calendar year and day of year. It then picks a time of day, a string
 * resource, a weekday name, a month-day form or a full date. getDatePart returns the text before
 * the first space, and getCurrentDate formats today's date.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatChatTime(Context context , long timestamp){
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(timestamp);
        // Any timestamp in a different calendar year takes the full-date branch, even one from the
        // previous evening viewed just after New Year.
        if( targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)){
            //今年
            if(targetCalendar.get(Calendar.DAY_OF_YEAR ) == nowCalendar.get(Calendar.DAY_OF_YEAR)){
                //今天
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm", Locale.CHINA);
                return sdf.format(new Date(timestamp));
            }else if(  nowCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR) >=1 &&
                    nowCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR) < 2){
                //昨天
                return context.getString(2131690682);
            } else if(  nowCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR) >= 2 &&
                    nowCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR) <= 7 ){
                // Reached when the day-of-year gap is 2 to 7. A gap of exactly 1 returns the
                // string resource above.
                return TimeUtil.getWhatDay(timestamp);
            }else{
                // Used for gaps over 7 days, and also for later days of the same year, where the
                // gap is negative.
                SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.CHINA);
                return sdf.format(new Date(timestamp));
            }
        }else{
            // Full date with a four-digit year and no zero padding on month or day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.CHINA);
            return sdf.format(new Date(timestamp));
        }
    }

    /**
     * 返回时间中的日期部份
     * <br>内部已捕获异常
     */
    public static String getDatePart(String time){
        // Null or empty input yields an empty string.
        if(TextUtils.isEmpty(time)){
            return "";
        }

        try {
            String[] split = time.split(" ");

            // Only a string with at least one space is cut. Text without a space comes back whole,
            // and " x" splits to ["", "x"] and returns "".
            if(split.length>=2){
                return split[0];
            }
            return time;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/main/ymtinternal/utils/TimeUtils");
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentDate() {
        // Uses the default locale and time zone, with zero-padded month and day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("yyyy-MM-dd");
        Date mDate = new Date();
        return simpleDateFormat.format(mDate);
    }
}
