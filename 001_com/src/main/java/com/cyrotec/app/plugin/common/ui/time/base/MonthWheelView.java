package com.cyrotec.app.plugin.common.ui.time.base;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of the months 1-12 of the year set with setmYear; in the end date's year the months
 * after it are left out, in the start date's year the months before it.
 */
public class MonthWheelView extends WheelView<Integer> {
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int endYear = Integer.MAX_VALUE;
    private int endMonth = 12;
    private int afterYear = Integer.MIN_VALUE;
    private int afterMonth = 1;

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateMonths(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    private void updateMonths(int keepMonth) {
        int first = year == afterYear ? afterMonth : 1;
        int last = year == endYear ? endMonth : 12;
        List<Integer> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(m);
        }
        setData(months);
        int index = months.indexOf(keepMonth);
        setSelectedItemPosition(index >= 0 ? index : keepMonth < first ? 0 : months.size() - 1);
    }

    public void setmYear(int year) {
        this.year = year;
        updateMonths(getSelectedMonth());
    }

    public int getSelectedMonth() {
        Integer month = getSelectedItemData();
        return month == null ? 1 : month;
    }

    public void setSelectedMonth(int month, boolean smooth, int delay) {
        int index = getData().indexOf(month);
        if (index >= 0) {
            setSelectedItemPosition(index, smooth, delay);
        }
    }

    public void setSelectedMonth(int month) {
        setSelectedMonth(month, false, 0);
    }

    public void setEndDate(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        updateMonths(getSelectedMonth());
    }

    public void setShowAfter(int year, int month, int day) {
        afterYear = year;
        afterMonth = month;
        updateMonths(getSelectedMonth());
    }
}
