/*
 * Builds a three-wheel date picker (year, month, day) with cancel and confirm buttons. Each wheel
 * change comes into onItemSelected, which passes the new year or month on to the dependent wheels
 * and builds a Date from the visible wheels. If that Date falls before an optional lower bound,
 * the wheels are scrolled back to the bound instead of notifying the listener. Confirm first stops
 * any scroll, re-syncs the wheels and reports through onConfirm. Most setters apply one style
 * value to all three wheels. A Builder holds string-based settings that initWXComponent applies in
 * a fixed order, looking up dimension resources by name through reflection.
 */
package com.cyrotec.app.plugin.common.ui.time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.ui.time.base.DayWheelView;
import com.cyrotec.app.plugin.common.ui.time.base.MonthWheelView;
import com.cyrotec.app.plugin.common.ui.time.base.WheelView;
import com.cyrotec.app.plugin.common.ui.time.base.YearWheelView;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The view registers itself as the item, wheel-change and click listener of its children, so every
 * selection and button event in the picker runs through the callbacks below.
 */
@NBSInstrumented
public class DatePickerView extends LinearLayout implements WheelView.OnItemSelectedListener<Integer>, WheelView.OnWheelChangedListener, View.OnClickListener {
    /**
     * One parser shared by all instances, using the default locale and time zone. It is lenient by
     * default, so unpadded input such as "2024-3-5" parses, and "2024-2-30" rolls over to 1 March
     * 2024 instead of failing.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Set only by setStartDate. It turns on clamping to startDate both when a wheel changes and
     * when confirm is tapped.
     */
    private boolean hasStartDate = false;
    /**
     * Set by setShowAfter(String) and setStartDate. On confirm, it makes onConfirm report
     * startDate in place of an earlier selection.
     */
    private boolean hasShowAfter = false;
    /**
     * Lower bound written by both setShowAfter(String) and setStartDate, so the last call wins. In
     * initWXComponent minScrollDate is applied after minDate, so it wins when both are given.
     */
    @Nullable
    private Date startDate;
    /**
     * Every path that calls this listener checks it for null first, so leaving it unset just drops
     * the events.
     */
    @Nullable
    private OnDateSelectedListener onDateSelectedListener;
    private YearWheelView yearWheel;
    private MonthWheelView monthWheel;
    private DayWheelView dayWheel;
    private LinearLayout wheelContainer;
    private TextView cancelView, confirmView;
    /**
     * Receives wheel scroll states as they are forwarded from onWheelScrollStateChanged.
     */
    @Nullable
    private OnPickerScrollStateChangedListener onScrollStateChangedListener;
    /**
     * Shown only when a selection is clamped back to startDate and the text is non-empty.
     */
    @Nullable
    private String startDateToast;

    public void setOnPickerScrollStateChangedListener(@Nullable OnPickerScrollStateChangedListener onScrollStateChangedListener) {
        this.onScrollStateChangedListener = onScrollStateChangedListener;
    }

    /**
     * A null wheel makes this a no-op, so the show and hide methods never fail on a missing child.
     */
    private void setWheelVisibility(int visibility, WheelView wheelView) {
        if (null == wheelView) {
            return;
        }
        wheelView.setVisibility(visibility);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    /**
     * onDateSelected fires for each wheel change that is not clamped, and onConfirm fires once per
     * confirm tap. The Date argument is null when the year wheel is hidden, because no date string
     * is built in that case.
     */
    public interface OnDateSelectedListener {
        /**
         * Called upon a date has been selected.
         *
         * @param selectedYear  The year that was set.
         * @param selectedMonth The month that was set (1-12).
         * @param selectedDay   The day of the month that was set.
         */
        void onDateSelected(DatePickerView view, int selectedYear, int selectedMonth, int selectedDay, @Nullable Date date);

        /**
         * Called when the selection is confirmed.
         *
         * @param selectedYear  The year that was set.
         * @param selectedMonth The month that was set (1-12).
         * @param selectedDay   The day of the month that was set.
         */
        void onConfirm(DatePickerView view, int selectedYear, int selectedMonth, int selectedDay, @Nullable Date date);

        /**
         * called when the user cancels the selection
         */
        void onCancel();
    }

    public void setOnDateSelectedListener(@Nullable OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Nullable
    public OnDateSelectedListener getOnDateSelectedListener() {
        return onDateSelectedListener;
    }

    /**
     * Chains to the three-argument constructor with default style 0, as the one-argument
     * constructor does with null attributes.
     */
    public DatePickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must contain every id looked up here; later calls dereference these
     * fields without checks. standerMode runs last because it styles the wheels through these
     * fields.
     */
    public DatePickerView(Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.date_picker_view, this);

        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        wheelContainer = findViewById(R.id.layout_wv_container);
        cancelView = findViewById(R.id.unit_time_tv_cancel);
        confirmView = findViewById(R.id.unit_time_tv_confirm);

        yearWheel.setOnItemSelectedListener(this);
        monthWheel.setOnItemSelectedListener(this);
        dayWheel.setOnItemSelectedListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        yearWheel.setOnWheelChangedListener(this);
        monthWheel.setOnWheelChangedListener(this);
        dayWheel.setOnWheelChangedListener(this);

        //初始化常用模式
        standerMode();
    }

    @Override
    public void onItemSelected(WheelView<Integer> wheelView, Integer data, int position) {
        // The year is passed to both the month and the day wheel, and a month change to the day
        // wheel, before any selection is read back. This way each wheel is read only after it has
        // been given the values it depends on.
        if (wheelView.getId() == R.id.wv_year) {
            monthWheel.setmYear(data);
            dayWheel.setYear(data);
        } else if (wheelView.getId() == R.id.wv_month) {
            dayWheel.setMonth(data);
        }
        int selectedYear = yearWheel.getSelectedYear();
        int selectedMonth = monthWheel.getSelectedMonth();
        int selectedDay = this.dayWheel.getSelectedDay();
        if (null != onDateSelectedListener) {
            try {
                Date date = null;
                // Wheels that are hidden default to 01. For example, with the day wheel hidden,
                // year 2024 and month 3 give 2024-03-01. If the year wheel is hidden, date stays
                // null, the clamp below is skipped, and the listener gets a null date.
                if (yearWheel.getVisibility() == View.VISIBLE && monthWheel.getVisibility() == View.VISIBLE && dayWheel.getVisibility() == View.VISIBLE) {
                    date = DATE_FORMAT.parse(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                } else if (yearWheel.getVisibility() == View.VISIBLE && monthWheel.getVisibility() == View.VISIBLE) {
                    date = DATE_FORMAT.parse(selectedYear + "-" + selectedMonth + "-01");
                } else if (yearWheel.getVisibility() == View.VISIBLE) {
                    date = DATE_FORMAT.parse(selectedYear + "-01-01");
                }
                // Example: with startDate 2024-03-10, a selection of 2024-03-05 is earlier, so the
                // day wheel scrolls smoothly back to 10. Only wheels whose value differs from the
                // bound are moved, and the bound's day is applied even when the day wheel is
                // hidden.
                if (hasStartDate && null != startDate && date != null && date.compareTo(startDate) < 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    if (getSelectedYear() != calendar.get(Calendar.YEAR)) {
                        setSelectedYear(calendar.get(Calendar.YEAR), true);
                    }
                    if (getSelectedMonth() != (calendar.get(Calendar.MONTH) + 1)) {
                        setSelectedMonth((calendar.get(Calendar.MONTH) + 1), true);
                    }
                    if (getSelectedDay() != calendar.get(Calendar.DAY_OF_MONTH)) {
                        setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH), true);
                    }
                    if (!TextUtils.isEmpty(startDateToast)) {
                        ToastUtil.show(startDateToast);
                    }
                    // The rejected selection is never reported to onDateSelected.
                    return;
                }
                onDateSelectedListener.onDateSelected(this, selectedYear, selectedMonth, selectedDay, date);
            } catch (ParseException pe) {
                LocalLog.log(pe, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
                pe.printStackTrace();
            }
        }
    }

    /**
     * Only the scroll-state callback is forwarded. Offset, item-change and selected-position
     * events are ignored here because selection arrives through onItemSelected.
     */
    @Override
    public void onWheelScroll(int scrollOffsetY) {

    }

    @Override
    public void onWheelItemChanged(int oldPosition, int newPosition) {

    }

    @Override
    public void onWheelSelected(int position) {

    }

    @Override
    public void onWheelScrollStateChanged(int state) {
        if (null != onScrollStateChangedListener) {
            onScrollStateChangedListener.onScrollStateChanged(state);
        }
    }

    @Override
    public void onClick(View v) {
        // The double-click check returns before the enter hook runs, so the instrumentation enter
        // and exit calls stay paired for every click that gets past it.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
        // Cancel only notifies the listener. It does not reset or read any wheel.
        if (v.getId() == R.id.unit_time_tv_cancel) {
            if (null != onDateSelectedListener) {
                onDateSelectedListener.onCancel();
            }
        } else if (v.getId() == R.id.unit_time_tv_confirm) {
            // Stops any running fling first, so the values read next are the ones the wheels come
            // to rest on, not an item passing by mid-scroll.
            yearWheel.forceFinishScroll();
            monthWheel.forceFinishScroll();
            dayWheel.forceFinishScroll();

            // Repeats the year-to-month, year-to-day and month-to-day updates from onItemSelected,
            // so the day is read only after the day wheel has the current year and month.
            int selectedYear = yearWheel.getSelectedYear();
            monthWheel.setmYear(selectedYear);
            dayWheel.setYear(selectedYear);
            int selectedMonth = monthWheel.getSelectedMonth();
            dayWheel.setMonth(selectedMonth);
            int selectedDay = this.dayWheel.getSelectedDay();
            if (null != onDateSelectedListener) {
                try {
                    Date date = null;
                    if (yearWheel.getVisibility() == View.VISIBLE && monthWheel.getVisibility() == View.VISIBLE && dayWheel.getVisibility() == View.VISIBLE) {
                        date = DATE_FORMAT.parse(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                    } else if (yearWheel.getVisibility() == View.VISIBLE && monthWheel.getVisibility() == View.VISIBLE) {
                        date = DATE_FORMAT.parse(selectedYear + "-" + selectedMonth + "-01");
                    } else if (yearWheel.getVisibility() == View.VISIBLE) {
                        date = DATE_FORMAT.parse(selectedYear + "-01-01");
                    }
                    // Uses the same clamp as onItemSelected but does not return. onDateSelected is
                    // skipped for an earlier date, while onConfirm below still runs.
                    if (hasStartDate && null != startDate && date != null && date.compareTo(startDate) < 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(startDate);
                        if (getSelectedYear() != calendar.get(Calendar.YEAR)) {
                            setSelectedYear(calendar.get(Calendar.YEAR), true);
                        }
                        if (getSelectedMonth() != (calendar.get(Calendar.MONTH) + 1)) {
                            setSelectedMonth((calendar.get(Calendar.MONTH) + 1), true);
                        }
                        if (getSelectedDay() != calendar.get(Calendar.DAY_OF_MONTH)) {
                            setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH), true);
                        }
                        if (!TextUtils.isEmpty(startDateToast)) {
                            ToastUtil.show(startDateToast);
                        }
                    } else {
                        onDateSelectedListener.onDateSelected(this, selectedYear, selectedMonth, selectedDay, date);
                    }
                    // Example: with startDate 2024-03-10 and a selection of 2024-03-05, onConfirm
                    // receives 2024, 3, 10 and startDate, even though the wheels may still be
                    // scrolling back. Without hasShowAfter, the raw selection and its parsed date
                    // are passed on.
                    if (hasShowAfter && null != startDate && date != null && date.compareTo(startDate) < 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(startDate);
                        onDateSelectedListener.onConfirm(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), startDate);
                    } else {
                        onDateSelectedListener.onConfirm(this, selectedYear, selectedMonth, selectedDay, date);
                    }
                } catch (ParseException pe) {
                    LocalLog.log(pe, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
                    pe.printStackTrace();
                }
            }
        }
        // The exit hook runs for cancel, confirm and any other view id that reaches this method.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The getters read the wheels directly, so they report the value even for a hidden wheel.
     */
    public int getSelectedYear() {
        return yearWheel.getSelectedYear();
    }

    /**
     * set year wheel selected position
     */
    public void setSelectedYear(int year) {
        this.setSelectedYear(year, false);
    }

    /**
     * set year wheel selected position
     */
    public void setSelectedYear(int year, boolean smoothScroll) {
        // The shorter overloads default to no smooth scroll and a delay of 0, then pass everything
        // to the wheel.
        this.setSelectedYear(year, smoothScroll, 0);
    }

    /**
     * set year wheel selected position
     */
    public void setSelectedYear(int year, boolean smoothScroll, int delayDuration) {
        yearWheel.setSelectedYear(year, smoothScroll, delayDuration);
    }

    public int getSelectedMonth() {
        return monthWheel.getSelectedMonth();
    }

    public void setSelectedMonth(int month) {
        this.setSelectedMonth(month, false);
    }

    public void setSelectedMonth(int month, boolean smoothScroll) {
        this.setSelectedMonth(month, smoothScroll, 0);
    }

    public void setSelectedMonth(int month, boolean smoothScroll, int delayDuration) {
        monthWheel.setSelectedMonth(month, smoothScroll, delayDuration);
    }

    public int getSelectedDay() {
        return dayWheel.getSelectedDay();
    }

    public void setSelectedDay(int day) {
        this.setSelectedDay(day, false);
    }

    public void setSelectedDay(int day, boolean smoothScroll) {
        dayWheel.setSelectedDay(day, smoothScroll, 0);
    }

    public void setSelectedDay(int day, boolean smoothScroll, int delayDuration) {
        dayWheel.setSelectedDay(day, smoothScroll, delayDuration);
    }

    /**
     * set the year range.
     */
    public void setYearRange(int before, int after) {
        // Both bounds go to the year wheel unchanged; this class does not check them.
        yearWheel.setYearRange(before, after);
    }

    /**
     * Parts missing from the string default to today. For example, "2025" gives 2025 with today's
     * month and day, and "2025-06" keeps today's day. The limit goes to all three wheels whether
     * or not they are visible, and startDate is left as it is.
     */
    public void setEndDate(String date) {
        String[] s = date.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            // Java's split drops trailing empty strings, so an input made only of dashes, such as
            // "-", yields an empty array and returns without changing any wheel.
            if (s.length <= 0) {
                return;
            }
            if (s.length > 0) {
                year = Integer.parseInt(s[0]);
            }
            if (s.length > 1) {
                month = Integer.parseInt(s[1]);
            }
            if (s.length > 2) {
                day = Integer.parseInt(s[2]);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
        }

        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setEndDate(year, month, day);
        mWv.setEndDate(year, month, day);
        dWv.setEndDate(year, month, day);
    }

    /**
     * The Date is split with a default-zone Calendar. MONTH is zero-based, so one is added to give
     * the 1-12 month the wheels receive.
     */
    public void setEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setEndDate(year, month, day);
        mWv.setEndDate(year, month, day);
        dWv.setEndDate(year, month, day);
    }

    /**
     * Unlike the String overload, this only limits the wheels. It does not set startDate or
     * hasShowAfter, so confirm never replaces the selection with this date.
     */
    public void setShowAfter(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setShowAfter(year, month, day);
        mWv.setShowAfter(year, month, day);
        dWv.setShowAfter(year, month, day);
    }

    /**
     * Parses in the same way as setEndDate(String), with today's values filling any missing parts.
     * For example, "2024-05" limits the wheels to 2024-05 and today's day of the month.
     */
    public void setShowAfter(String date) {
        String[] s = date.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            if (s.length <= 0) {
                return;
            }
            if (s.length > 0) {
                year = Integer.parseInt(s[0]);
            }
            if (s.length > 1) {
                month = Integer.parseInt(s[1]);
            }
            if (s.length > 2) {
                day = Integer.parseInt(s[2]);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
        }

        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setShowAfter(year, month, day);
        mWv.setShowAfter(year, month, day);
        dWv.setShowAfter(year, month, day);
        try {
            // If parsing fails here, startDate and hasShowAfter keep their earlier values while
            // the wheels are already limited.
            startDate = DATE_FORMAT.parse(year + "-" + month + "-" + day);
            this.hasShowAfter = true;
        } catch (ParseException pe) {
            LocalLog.log(pe, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
            pe.printStackTrace();
        }
    }

    /**
     * Missing parts become 01 rather than today. For example, "2024-05" gives a startDate of
     * 2024-05-01. This only sets the clamping bound and limits no wheel.
     */
    public void setStartDate(String minStrDate) {
        String[] s = minStrDate.split("-");
        try {
            if (s.length <= 0) {
                hasStartDate = false;
            }
            int year = -1;
            int month = -1;
            int day = -1;
            if (s.length > 0) {
                year = Integer.parseInt(s[0]);
            }
            if (s.length > 1) {
                month = Integer.parseInt(s[1]);
            }
            if (s.length > 2) {
                day = Integer.parseInt(s[2]);
            }
            // The -1 markers record which parts were present, so the most specific date format
            // available is used.
            if (year != -1 && month != -1 && day != -1) {
                startDate = DATE_FORMAT.parse(year + "-" + month + "-" + day);
            } else if (year != -1 && month != -1) {
                startDate = DATE_FORMAT.parse(year + "-" + month + "-01");
            } else if (year != -1) {
                startDate = DATE_FORMAT.parse(year + "-01-01");
            }
            hasStartDate = true;
            hasShowAfter = true;
        } catch (Exception pe) {
            LocalLog.log(pe, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
            pe.printStackTrace();
        }
    }

    public void setStartDateToast(String minStrToastStr) {
        this.startDateToast = minStrToastStr;
    }

    /**
     * set the style for normal item
     */
    public void setNormalItemTextColor(@ColorInt int textColor) {
        // Like the other styling setters below, this applies one value to all three wheels, hidden
        // ones included, so a wheel shown later already matches the others.
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setNormalItemTextColor(textColor);
        mWv.setNormalItemTextColor(textColor);
        dWv.setNormalItemTextColor(textColor);
    }

    public void setLineSpacing(float lineSpacing) {
        setLineSpacing(lineSpacing, false);
    }

    /**
     * The scale flag is passed to each wheel unchanged; the one-argument overload sends false.
     */
    public void setLineSpacing(float lineSpacing, boolean scale) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setLineSpacing(lineSpacing, scale);
        mWv.setLineSpacing(lineSpacing, scale);
        dWv.setLineSpacing(lineSpacing, scale);
    }

    /**
     * The resource overloads resolve the color through ContextCompat with this view's context,
     * then use the ColorInt setter.
     */
    public void setNormalItemTextColorRes(@ColorRes int textColorRes) {
        setNormalItemTextColor(ContextCompat.getColor(getContext(), textColorRes));
    }

    public void setTextSize(float textSize) {
        setTextSize(textSize, false);
    }

    /**
     * set the text size
     */
    public void setTextSize(float textSize, boolean scale) {
        // setTextSize(float) passes false for scale. setLayoutHeight and setLayoutWH use the text
        // size in force when they run.
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setTextSize(textSize, scale);
        mWv.setTextSize(textSize, scale);
        dWv.setTextSize(textSize, scale);
    }

    /**
     * set auto fit text size
     */
    public void setAutoFitTextSize(boolean autoFitTextSize) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setAutoFitTextSize(autoFitTextSize);
        mWv.setAutoFitTextSize(autoFitTextSize);
        dWv.setAutoFitTextSize(autoFitTextSize);
    }

    /**
     * set text color for selected item
     */
    public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setSelectedItemTextColor(selectedItemTextColor);
        mWv.setSelectedItemTextColor(selectedItemTextColor);
        dWv.setSelectedItemTextColor(selectedItemTextColor);
    }

    public void setSelectedItemTextColorRes(@ColorRes int selectedItemTextColorRes) {
        setSelectedItemTextColor(ContextCompat.getColor(getContext(), selectedItemTextColorRes));
    }

    /**
     * set the number of visible items
     */
    public void setVisibleItems(int visibleItems) {
        // A later setLayoutHeight or setLayoutWH overwrites this count with one computed from the
        // height.
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setVisibleItems(visibleItems);
        mWv.setVisibleItems(visibleItems);
        dWv.setVisibleItems(visibleItems);
    }

    /**
     * set type face
     */
    public void setTypeface(Typeface typeface) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setTypeface(typeface);
        mWv.setTypeface(typeface);
        dWv.setTypeface(typeface);
    }

    /**
     * set whether show the divider
     */
    public void setShowDivider(boolean showDivider) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setShowDivider(showDivider);
        mWv.setShowDivider(showDivider);
        dWv.setShowDivider(showDivider);
    }

    /**
     * set divider type
     */
    public void setDividerType(int dividerType) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setDividerType(dividerType);
        mWv.setDividerType(dividerType);
        dWv.setDividerType(dividerType);
    }

    /**
     * set divider color
     */
    public void setDividerColor(@ColorInt int dividerColor) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setDividerColor(dividerColor);
        mWv.setDividerColor(dividerColor);
        dWv.setDividerColor(dividerColor);
    }

    public void setDividerColorRes(@ColorRes int dividerColorRes) {

        setDividerColor(ContextCompat.getColor(getContext(), dividerColorRes));
    }

    public void setDividerHeight(float dividerHeight) {
        setDividerHeight(dividerHeight, false);
    }

    /**
     * set divider height
     */
    public void setDividerHeight(float dividerHeight, boolean scale) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setDividerHeight(dividerHeight, scale);
        mWv.setDividerHeight(dividerHeight, scale);
        dWv.setDividerHeight(dividerHeight, scale);
    }

    /**
     * set DividerPadding
     *
     * @param dividerPadding padding value
     */
    public void setDividerPaddingForWrap(float dividerPadding, boolean scale) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setDividerPaddingForWrap(dividerPadding, scale);
        mWv.setDividerPaddingForWrap(dividerPadding, scale);
        dWv.setDividerPaddingForWrap(dividerPadding, scale);
    }

    /**
     * set whether cyclic or not
     */
    public void setCyclic(boolean cyclic) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setCyclic(cyclic);
        mWv.setCyclic(cyclic);
        dWv.setCyclic(cyclic);
    }

    /**
     * set whether curve or not
     */
    public void setCurved(boolean curved) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();

        yWv.setCurved(curved);
        mWv.setCurved(curved);
        dWv.setCurved(curved);
    }


    public void setCurvedArcDirection(int curvedArcDirection) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setCurvedArcDirection(curvedArcDirection);
        mWv.setCurvedArcDirection(curvedArcDirection);
        dWv.setCurvedArcDirection(curvedArcDirection);
    }

    /**
     * set curve arc direction factor
     */
    public void setCurvedArcDirectionFactor(@FloatRange(from = 0, to = 1) float curvedArcDirectionFactor) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();

        yWv.setCurvedArcDirectionFactor(curvedArcDirectionFactor);
        mWv.setCurvedArcDirectionFactor(curvedArcDirectionFactor);
        dWv.setCurvedArcDirectionFactor(curvedArcDirectionFactor);
    }

    /**
     * choose the ratio of refraction.
     * <p>
     * refract_ratio's range is between 0 and 1.
     */
    public void setCurvedRefractRatio(@FloatRange(from = 0, to = 1) float currentRefractionRatio) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setCurvedRefractRatio(currentRefractionRatio);
        mWv.setCurvedRefractRatio(currentRefractionRatio);
        dWv.setCurvedRefractRatio(currentRefractionRatio);
    }


    /**
     * set the color for selected rect
     */
    public void setSelectedRectColor(@ColorInt int selectedRectColor) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setSelectedRectColor(selectedRectColor);
        mWv.setSelectedRectColor(selectedRectColor);
        dWv.setSelectedRectColor(selectedRectColor);
    }

    public void setSelectedRectColorRes(@ColorRes int selectedRectColorRes) {

        setSelectedRectColor(ContextCompat.getColor(getContext(), selectedRectColorRes));
    }

    public void setSoundEffect(boolean soundEffect) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setSoundEffect(soundEffect);
        mWv.setSoundEffect(soundEffect);
        dWv.setSoundEffect(soundEffect);
    }

    public void setSoundEffectResource(@RawRes int soundEffectResource) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setSoundEffectResource(soundEffectResource);
        mWv.setSoundEffectResource(soundEffectResource);
        dWv.setSoundEffectResource(soundEffectResource);
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setDrawSelectedRect(drawSelectedRect);
        mWv.setDrawSelectedRect(drawSelectedRect);
        dWv.setDrawSelectedRect(drawSelectedRect);
    }

    /**
     * set the volume for player
     *
     * @param volume 0-1
     */
    public void setPlayVolume(@FloatRange(from = 0, to = 1) float volume) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setPlayVolume(volume);
        mWv.setPlayVolume(volume);
        dWv.setPlayVolume(volume);
    }

    /**
     * set whether to reset the selected position of the wheels
     */
    public void setResetSelectedPosition(boolean resetSelectedPosition) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setResetSelectedPosition(resetSelectedPosition);
        mWv.setResetSelectedPosition(resetSelectedPosition);
        dWv.setResetSelectedPosition(resetSelectedPosition);
    }

    /**
     * set margin of text to left and right edge
     */
    public void setTextBoundaryMargin(float margin, boolean scale) {
        YearWheelView yWv = getYearWv();
        MonthWheelView mWv = getMonthWv();
        DayWheelView dWv = getDayWv();
        yWv.setTextBoundaryMargin(margin, scale);
        mWv.setTextBoundaryMargin(margin, scale);
        dWv.setTextBoundaryMargin(margin, scale);
    }

    /**
     * hide year item
     */
    public void hideYearItem() {
        // Hiding or showing a wheel changes which date pattern onItemSelected and the confirm
        // handler build, because both check visibility.
        setWheelVisibility(GONE, yearWheel);
    }

    /**
     * hide month item
     */
    public void hideMonthItem() {
        setWheelVisibility(GONE, monthWheel);
    }

    /**
     * hide day item
     */
    public void hideDayItem() {
        setWheelVisibility(GONE, dayWheel);
    }

    /**
     * show year item
     */
    public void showYearItem() {
        setWheelVisibility(VISIBLE, yearWheel);
    }

    /**
     * show month item
     */
    public void showMonthItem() {
        setWheelVisibility(VISIBLE, monthWheel);
    }

    /**
     * show day item
     */
    public void showDayItem() {
        setWheelVisibility(VISIBLE, dayWheel);
    }

    public void setLayoutHeight(int layoutHeight) {
        if (null != wheelContainer) {
            // The cast requires the wheel container's parent to be a LinearLayout; any other
            // layout params would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) wheelContainer.getLayoutParams();
            layoutParams.height = layoutHeight;
            wheelContainer.setLayoutParams(layoutParams);
        }
        // The count is the height divided by one row, truncated toward zero. For example, a height
        // of 600 px with spacing 52 and text size 48 gives 600 / 100 = 6 items. In initWXComponent
        // the height is applied before the builder's text size, so it uses the text size in force
        // at that point.
        yearWheel.setVisibleItems((int) (layoutHeight / (yearWheel.getLineSpacing() + yearWheel.getTextSize())));
        monthWheel.setVisibleItems((int) (layoutHeight / (monthWheel.getLineSpacing() + monthWheel.getTextSize())));
        dayWheel.setVisibleItems((int) (layoutHeight / (dayWheel.getLineSpacing() + dayWheel.getTextSize())));
    }

    public void setLayoutWidth(int layoutWidth) {
        if (null != wheelContainer) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) wheelContainer.getLayoutParams();
            layoutParams.width = layoutWidth;
            wheelContainer.setLayoutParams(layoutParams);
        }
    }

    public void setLayoutWH(int containerWith, int containerHeight) {
        // The px_160 dimension is taken off the height before the wheel container is sized, and
        // the visible-item count uses that reduced height.
        int layoutHeight = containerHeight - getResources().getDimensionPixelSize(R.dimen.px_160);
        if (null != wheelContainer) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) wheelContainer.getLayoutParams();
            layoutParams.width = containerWith;
            layoutParams.height = layoutHeight;
            wheelContainer.setLayoutParams(layoutParams);
        }
        yearWheel.setVisibleItems((int) (layoutHeight / (yearWheel.getLineSpacing() + yearWheel.getTextSize())));
        monthWheel.setVisibleItems((int) (layoutHeight / (monthWheel.getLineSpacing() + monthWheel.getTextSize())));
        dayWheel.setVisibleItems((int) (layoutHeight / (dayWheel.getLineSpacing() + dayWheel.getTextSize())));
    }

    /**
     * This is the default style applied by the constructor. The format strings put a unit
     * character after each number, and the day is zero-padded to two digits, so 5 shows as "05".
     * The margin and padding pass scale true, while the divider height and line spacing use the
     * unscaled overloads.
     */
    public void standerMode() {
        setShowDivider(true);
        yearWheel.setIntegerNeedFormat("%d" + "年");
        monthWheel.setIntegerNeedFormat("%d" + "月");
        dayWheel.setIntegerNeedFormat("%02d" + "日");
        setDividerType(0);
        setTextBoundaryMargin(getResources().getDimensionPixelSize(R.dimen.px_22), true);
        setDividerColor(Color.parseColor("#333333"));
        setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px_1));
        setDividerPaddingForWrap(getResources().getDimensionPixelSize(R.dimen.px_22), true);
        setSelectedItemTextColor(Color.parseColor("#333333"));
        setNormalItemTextColor(Color.parseColor("#B1B1B1"));
        setLineSpacing(getResources().getDimensionPixelSize(R.dimen.px_52));
    }

    /**
     * Raw numbers 16 and 10 are passed with scale true in place of dimension resources. The
     * divider height is not set here, so calling this after standerMode keeps the height
     * standerMode set.
     */
    public void customMode() {
        setShowDivider(true);
        yearWheel.setIntegerNeedFormat("%d" + "年");
        monthWheel.setIntegerNeedFormat("%d" + "月");
        dayWheel.setIntegerNeedFormat("%02d" + "日");
        setDividerType(0);
        setTextBoundaryMargin(16, true);
        setDividerColor(Color.parseColor("#7BBCF9"));
        setDividerPaddingForWrap(10, true);
        setSelectedItemTextColor(Color.parseColor("#7BBCF9"));
        setNormalItemTextColor(Color.parseColor("#B1B1B1"));
        setLineSpacing(getResources().getDimensionPixelSize(R.dimen.px_32));
    }

    /**
     * These return the wheels themselves; changes made through them skip this view's fan-out to
     * the other wheels.
     */
    public DayWheelView getDayWv() {
        return dayWheel;
    }

    public MonthWheelView getMonthWv() {
        return monthWheel;
    }

    public YearWheelView getYearWv() {
        return yearWheel;
    }

    /**
     * The parts are not padded, so 5 March 2024 gives "2024-3-5". The values of hidden wheels are
     * included too.
     */
    public String getSelectedDate() {
        return getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay();
    }

    /**
     * The order matters here. Size and type are set first, then minDate and maxDate, then
     * minScrollDate, which can overwrite startDate, and dateStr comes last, so the initial
     * selection is made after every limit is in place.
     */
    public void initWXComponent(Builder builder) {
        //init attr
        if (0 != builder.pickerWidth) {
            // The builder value is a suffix of a dimension name, not a pixel count. For example,
            // 300 looks up R.dimen.px_300. An unknown name gives id 0, which getDimensionPixelSize
            // rejects with Resources.NotFoundException.
            setLayoutWidth(getContext().getResources().getDimensionPixelSize(getResource("px_" + builder.pickerWidth)));
        }
        if (0 != builder.pickerHeight) {
            setLayoutHeight(getContext().getResources().getDimensionPixelSize(getResource("px_" + builder.pickerHeight)));
        }
        // If both sizes are set, the px size is applied last and wins. The sp value is sent with
        // scale true, the px one with scale false.
        if (0 != builder.wvSizeSp) {
            setTextSize(builder.wvSizeSp, true);
        }
        if (0 != builder.wvSizePx) {
            setTextSize(getContext().getResources().getDimensionPixelSize(getResource("px_" + builder.wvSizePx)));
        }

        // Only the exact, case-sensitive values "ymd", "ym" and "y" change visibility. Any other
        // value leaves the wheels as they are.
        if (!TextUtils.isEmpty(builder.pickerType)) {
            if (builder.pickerType.equals("ymd")) {
                showYearItem();
                showMonthItem();
                showDayItem();
            } else if (builder.pickerType.equals("ym")) {
                showYearItem();
                showMonthItem();
                hideDayItem();
            } else if (builder.pickerType.equals("y")) {
                showYearItem();
                hideMonthItem();
                hideDayItem();
            }
        }
        if (!TextUtils.isEmpty(builder.minDate)) {
            setShowAfter(builder.minDate);
        }
        if (!TextUtils.isEmpty(builder.maxDate)) {
            setEndDate(builder.maxDate);
        }
        if (!TextUtils.isEmpty(builder.minScrollDate)) {
            setStartDate(builder.minScrollDate);
        }
        if (!TextUtils.isEmpty(builder.minScrollDateToastStr)) {
            setStartDateToast(builder.minScrollDateToastStr);
        }
        if (!TextUtils.isEmpty(builder.dateStr)) {
            parseYMD(builder.dateStr);
        }
    }

    /**
     * @param dateStr date as YYYY, YYYY-MM or YYYY-MM-DD
     */
    public void parseYMD(String dateStr) {
        // Fields are cut at fixed positions, so the year must take four characters. Month and day
        // stay "0" when absent, and those zeros are sent to the wheels as they are.
        String year;
        String month = "0";
        String day = "0";
        if (dateStr.length() <= 4) {//YYYY
            year = dateStr;
        } else if (dateStr.length() <= 7) {//YYYY-MM
            year = dateStr.substring(0, 4);
            // "2024-3" gives month "3". "2024-" gives an empty month, and parseInt then throws
            // NumberFormatException, which this method does not catch.
            month = dateStr.substring(5, dateStr.length());
        } else if (dateStr.length() <= 10) {//YYYY-MM-DD
            year = dateStr.substring(0, 4);
            // When a day is present the month must be two digits. For example, "2024-3-15" cuts
            // the month as "3-" and parseInt throws.
            month = dateStr.substring(5, 7);
            day = dateStr.substring(8, dateStr.length());
        } else {//longer: only the leading YYYY-MM-DD is used
            year = dateStr.substring(0, 4);
            month = dateStr.substring(5, 7);
            day = dateStr.substring(8, 10);
        }
        setSelectedYear(Integer.parseInt(year));
        setSelectedMonth(Integer.parseInt(month));
        setSelectedDay(Integer.parseInt(day));


        // The year and month are sent to the dependent wheels after the selections are set, just
        // as onItemSelected does when the user scrolls.
        dayWheel.setYear(Integer.parseInt(year));
        monthWheel.setmYear(Integer.parseInt(year));

        dayWheel.setMonth(Integer.parseInt(month));
    }


    /**
     * dimen fields are static, so getInt ignores its argument. An unknown name is logged and gives
     * 0.
     */
    public int getResource(String resName) {
        int resourceId = 0;
        try {
            Field field = R.dimen.class.getField(resName);
            resourceId = field.getInt(resName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/time/DatePickerView");
        }
        return resourceId;
    }


    /**
     * A plain holder of settings that does nothing by itself until passed to initWXComponent. A
     * value of 0 or null means "not set" and that step is skipped.
     */
    public static class Builder {
        @Nullable
        private String pickerType;
        /**
         * These widths and heights are suffixes of px_ dimension names, not pixel values.
         */
        private int pickerWidth = 0;
        private int pickerHeight = 0;
        /**
         * wvSizeSp is used directly as a text size with scale true, while wvSizePx is another px_
         * name suffix.
         */
        private int wvSizeSp = 0;
        private int wvSizePx = 0;
        @Nullable
        private String minDate, maxDate, minScrollDate, dateStr;
        @Nullable
        private String minScrollDateToastStr;

        public Builder() {
        }

        /**
         * Each setter returns this so calls can be chained. Nothing is checked until
         * initWXComponent runs.
         */
        public Builder setPicker_type(String pickerType) {
            this.pickerType = pickerType;
            return this;
        }

        public Builder setPicker_width(int pickerWidth) {
            this.pickerWidth = pickerWidth;
            return this;
        }

        public Builder setPicker_height(int pickerHeight) {
            this.pickerHeight = pickerHeight;
            return this;
        }

        public Builder setWv_size_sp(int wvSizeSp) {
            this.wvSizeSp = wvSizeSp;
            return this;
        }

        public Builder setWv_size_px(int wvSizePx) {
            this.wvSizePx = wvSizePx;
            return this;
        }

        public Builder setMin_date(String minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMax_date(String endDate) {
            this.maxDate = endDate;
            return this;
        }

        public Builder setDate_str(String dateStr) {
            this.dateStr = dateStr;
            return this;
        }

        public Builder setMin_scroll_date(String minScrollDate) {
            this.minScrollDate = minScrollDate;
            return this;
        }

        public Builder setMin_scroll_date_toast_str(String minScrollDateToastStr) {
            this.minScrollDateToastStr = minScrollDateToastStr;
            return this;
        }

        @Nullable
        public String getPicker_type() {
            return pickerType;
        }

        public int getPicker_width() {
            return pickerWidth;
        }

        public int getPicker_height() {
            return pickerHeight;
        }

        public int getWv_size_sp() {
            return wvSizeSp;
        }

        public int getWv_size_px() {
            return wvSizePx;
        }

        @Nullable
        public String getMin_date() {
            return minDate;
        }

        @Nullable
        public String getMax_date() {
            return maxDate;
        }

        @Nullable
        public String getMin_scroll_date() {
            return minScrollDate;
        }

        @Nullable
        public String getDate_str() {
            return dateStr;
        }

        @Nullable
        public String getMin_scroll_date_toast_str() {
            return minScrollDateToastStr;
        }
    }

    /**
     * This class passes 1-based months (Calendar.MONTH + 1) to the wheels' methods of the same
     * names, and the year and day as Calendar reports them.
     */
    public interface DateLimiter {
        /**
         * set the minimum date
         *
         * @param year  the minimum year
         * @param month the minimum month
         * @param day   the minimum day
         */
        void setShowAfter(int year, int month, int day);

        /**
         * set the maximum date
         *
         * @param year  the maximum year
         * @param month the maximum month
         * @param day   the maximum day
         */
        void setEndDate(int year, int month, int day);
    }
}
