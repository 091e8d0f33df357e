package com.cyrotec.app.plugin.common.persistence;

import java.util.Calendar;

/**
 * isToday compares the year and day of year of the given epoch millis with the current time, both
 * read through Calendar in the default time zone. For example, the same day of year in another
 * year gives false.
 */
public class Utils {
    public static boolean isToday(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.setTimeInMillis(millis);
        return calendarTarget.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && calendarTarget.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }
}
