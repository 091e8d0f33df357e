package com.cyrotec.app.plugin.common.ui.time.base;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of the days of the month set with setYear and setMonth (28 to 31 days); in the end
 * date's month the days after it are left out, in the start date's month the days before it.
 */
public class DayWheelView extends WheelView<Integer> {
    private int year;
    private int month;
    private int endYear = Integer.MAX_VALUE;
    private int endMonth;
    private int endDay;
    private int afterYear = Integer.MIN_VALUE;
    private int afterMonth;
    private int afterDay;

    public DayWheelView(Context context) {
        this(context, null);
    }

    public DayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        updateDays(now.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays(int keepDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = year == afterYear && month == afterMonth ? afterDay : 1;
        int last = year == endYear && month == endMonth ? endDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> days = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            days.add(d);
        }
        setData(days);
        int index = days.indexOf(keepDay);
        setSelectedItemPosition(index >= 0 ? index : keepDay < first ? 0 : days.size() - 1);
    }

    public void setYear(int year) {
        this.year = year;
        updateDays(getSelectedDay());
    }

    public void setMonth(int month) {
        this.month = month;
        updateDays(getSelectedDay());
    }

    public int getSelectedDay() {
        Integer day = getSelectedItemData();
        return day == null ? 1 : day;
    }

    public void setSelectedDay(int day, boolean smooth, int delay) {
        int index = getData().indexOf(day);
        if (index >= 0) {
            setSelectedItemPosition(index, smooth, delay);
        }
    }

    public void setSelectedDay(int day) {
        setSelectedDay(day, false, 0);
    }

    public void setEndDate(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        updateDays(getSelectedDay());
    }

    public void setShowAfter(int year, int month, int day) {
        afterYear = year;
        afterMonth = month;
        afterDay = day;
        updateDays(getSelectedDay());
    }
}
