package com.cyrotec.app.plugin.common.ui.time.base;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of years, from the start to the end of its range (by default 100 years before to 100
 * after this year), narrowed by setShowAfter and setEndDate.
 */
public class YearWheelView extends WheelView<Integer> {
    private int startYear;
    private int endYear;
    private int minYear = Integer.MIN_VALUE;
    private int maxYear = Integer.MAX_VALUE;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startYear = year - 100;
        endYear = year + 100;
        updateYears(year);
    }

    private void updateYears(int keepYear) {
        List<Integer> years = new ArrayList<>();
        for (int y = Math.max(startYear, minYear); y <= Math.min(endYear, maxYear); y++) {
            years.add(y);
        }
        setData(years);
        int index = years.indexOf(keepYear);
        setSelectedItemPosition(index >= 0 ? index : keepYear < (years.isEmpty() ? 0 : years.get(0)) ? 0 : years.size() - 1);
    }

    public void setYearRange(int start, int end) {
        int keep = getSelectedYear();
        this.startYear = start;
        this.endYear = end;
        updateYears(keep);
    }

    public int getSelectedYear() {
        Integer year = getSelectedItemData();
        return year == null ? Calendar.getInstance().get(Calendar.YEAR) : year;
    }

    public void setSelectedYear(int year, boolean smooth, int delay) {
        int index = getData().indexOf(year);
        if (index >= 0) {
            setSelectedItemPosition(index, smooth, delay);
        }
    }

    public void setSelectedYear(int year) {
        setSelectedYear(year, false, 0);
    }

    /** Years after the given date's year are not offered. */
    public void setEndDate(int year, int month, int day) {
        maxYear = year;
        updateYears(getSelectedYear());
    }

    /** Years before the given date's year are not offered. */
    public void setShowAfter(int year, int month, int day) {
        minYear = year;
        updateYears(getSelectedYear());
    }
}
