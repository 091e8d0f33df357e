/*
 * Draws a month calendar grid under a weekday header, lets the user tap any day not earlier than
 * the view's creation day, and reports the choice through OnItemClickListener. computeWeekCount
 * decides how many week rows the month needs. computeDays then fills dayGrid with day numbers,
 * including leading days from the previous month and trailing days from the next. Surface.layout
 * derives cell sizes, paints and grid lines from the size stored in onMeasure. Month navigation
 * and setCalendarData rebuild the grid and request a new layout when the row count changes,
 * because the measured height depends on it.
 */
package com.cyrotec.app.plugin.common.ui.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期：日视图
 */
public class CalendarDateDayView extends View implements View.OnTouchListener {

    private static final String TAG = "CalendarView";
    /**
     * Used only when selectMore is true: set by the first completed tap of a range and cleared by
     * the next.
     */
    private boolean rangeStarted = false;
    private boolean selectMore = false;
    /**
     * minDate is the moment the view was initialised. Earlier days are greyed and ignore taps, and
     * its own cell is labelled 今天.
     */
    private Date minDate, clickedDate;
    @Nullable
    private Date highlightedDate;
    /**
     * currentMonthDate is any moment inside the displayed month. startDate and endDate bound the
     * selected range.
     */
    private Date currentMonthDate, startDate, endDate;
    private int screenWidth;
    /**
     * firstWeekdayOffset counts the leading cells taken by the previous month, and is 0 when the
     * 1st is a Sunday. prefixCount copies it for colouring.
     */
    private int firstWeekdayOffset, prefixCount;
    /**
     * Number of trailing cells filled from the next month.
     */
    private int suffixCount;

    /**
     * Index of the first cell after the displayed month's last day.
     */
    private int lastDayIndex;

    /**
     * Day-of-month number per cell, row-major, sized weekRows * 7. It holds only numbers, so each
     * cell's month is inferred from firstWeekdayOffset and lastDayIndex.
     */
    private int[] dayGrid;
    /**
     * Number of week rows; the initial 7 is replaced in init.
     */
    private int weekRows = 7;

    private int gridPaddingX = 0;
    private int gridPaddingY = 0;

    private int offsetTop = 0;

    /**
     * Scratch calendar shared by many methods, each of which sets its time before reading it.
     */
    private Calendar calendar;
    /**
     * Dates of the first and last grid cells; drawRange draws only when the highlight falls
     * between them.
     */
    private Date firstDate, lastDate;
    @Nullable
    private OnItemClickListener onItemClickListener;
    private int downIndex;


    public CalendarDateDayView(Context context) {
        super(context);
        init();
    }

    /**
     * 计算日期
     */
    private void computeDays() {
        // Builds the grid for the month of currentMonthDate. Example: a 31-day month whose 1st is
        // a Wednesday fills five rows as 28, 29, 30, 1 … 31, 1.
        calendar.setTime(currentMonthDate);
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK counts Sunday as 1, so the offset equals the number of previous-month cells
        // before the 1st. A Wednesday (4) gives 3.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        Log.d(TAG, "day in week:" + dayOfWeek);
        firstWeekdayOffset = dayOfWeek - 1;
        dayGrid[firstWeekdayOffset] = 1;
        if (firstWeekdayOffset > 0) {
            // Day 0 rolls back to the previous month's last day, and the leading cells count down
            // from it: 30, 29, 28 for cells 2, 1, 0. The calendar is then left on the first
            // leading day.
            calendar.set(Calendar.DATE, 0);
            int fDay = calendar.get(Calendar.DATE);
            for (int i = firstWeekdayOffset - 1; i >= 0; --i) {
                dayGrid[i] = fDay--;
            }
            calendar.set(Calendar.DATE, dayGrid[0]);
        }
        // This is either the first leading day or, with offset 0, the 1st of the month.
        firstDate = calendar.getTime();

        calendar.setTime(currentMonthDate);
        calendar.add(Calendar.MONTH, 1);
        // Day 0 of the next month is this month's last day, which gives the month length hDay.
        calendar.set(Calendar.DATE, 0);
        // 从1号开始
        int hDay = calendar.get(Calendar.DATE);
        // Cells after the 1st get 2 to hDay; in the example, cells 4 to 33 hold 2 to 31.
        for (int i = 1; i < hDay; ++i) {
            dayGrid[firstWeekdayOffset + i] = i + 1;
        }
        // In the example, 31 + 3 = 34. With 5 rows (35 cells), cell 34 holds 1 and suffixCount is
        // 35 - 3 - 31 = 1.
        lastDayIndex = hDay + firstWeekdayOffset;
        for (int i = lastDayIndex; i < weekRows * 7; ++i) {
            dayGrid[i] = i - lastDayIndex + 1;
        }
        // Steps from this month's last day into the next month only when trailing cells exist, so
        // lastDate is the date of the last cell.
        if (lastDayIndex < weekRows * 7) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.DATE, dayGrid[weekRows * 7 - 1]);
        prefixCount = firstWeekdayOffset;
        suffixCount = weekRows * 7 - firstWeekdayOffset - hDay;
        lastDate = calendar.getTime();
    }

    /**
     * 计算日历要显示的行数
     */
    private int computeWeekCount() {
        calendar.setTime(currentMonthDate);
        calendar.set(Calendar.DATE, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int prefixDayCount = dayOfWeek - 1;
        if (prefixDayCount < 0) {
            prefixDayCount += 7;
        }
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DATE, 0);
        int daysOfMonth = calendar.get(Calendar.DATE);

        // Rows needed for the leading cells plus the month. The example gives (3 + 31 - 1) / 7 + 1
        // = 5; a 28-day month starting on Sunday gives (0 + 27) / 7 + 1 = 4.
        return (prefixDayCount + daysOfMonth - 1) / 7 + 1;
    }

    /**
     * 比较日期
     */
    private int compareDay(Date date1, Date date2) {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so two moments on the
        // same calendar day compare as 0.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return df.parse(df.format(date1)).compareTo(df.parse(df.format(date2)));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/time/CalendarDateDayView");
            e.printStackTrace();
        }
        // A parse failure yields -1, which every caller here treats as earlier.
        return -1;
    }

    /**
     * 画日期的背景圆
     *
     * @param canvas
     * @param index
     * @param fillColor
     */
    private void drawSelectionCircle(Canvas canvas, int index, int fillColor) {
        if (this.surface == null || this.surface.circlePaint == null || this.surface.dayPaint == null) {
            return;
        }
        final int col = getColumn(index);
        final int row = getRow(index);
        this.surface.circlePaint.setColor(fillColor);
        float size = this.surface.cellWidth;
        // Centre of the cell from its 1-based row and column. With cellWidth 100, cellHeight 80
        // and index 8 (row 2, column 2), the centre is paddingLeft + 150 across and headerHeight +
        // 120 down.
        float cx = this.surface.paddingLeft + (col - 1) * this.surface.cellWidth + this.surface.cellWidth / 2;
        float cy = this.surface.headerHeight + (row - 1) * this.surface.cellHeight + this.surface.cellHeight / 2;
        // The diameter is the smaller cell side, so the circle fits inside the cell; that is 80 in
        // the example.
        if (this.surface.cellWidth > this.surface.cellHeight) {
            size = this.surface.cellHeight;
        }
        canvas.drawCircle(cx, cy, size / 2, this.surface.circlePaint);
    }

    /**
     * @param canvas
     * @param index
     * @param text
     * @param color
     */
    private void drawDayText(Canvas canvas, int index, String text, int color) {
        if (this.surface.dayPaint == null) {
            return;
        }
        final int col = getColumn(index);
        final int row = getRow(index);
        this.surface.dayPaint.setColor(color);
        // Here x holds the vertical baseline, the cell middle plus 0.4 of the text size, and y the
        // horizontal start that centres the text. drawText receives y plus paddingLeft as the
        // horizontal position and x as the vertical one.
        float x = this.surface.headerHeight + (row - 1) * this.surface.cellHeight +
                this.surface.cellHeight / 2 + this.surface.dayTextSize / 2 - this.surface.dayTextSize * 0.1f;
        float y = (col - 1) * this.surface.cellWidth +
                (this.surface.cellWidth - this.surface.dayPaint.measureText(text)) / 2;
        canvas.drawText(text, y + this.surface.paddingLeft, x, this.surface.dayPaint);
    }

    /**
     * 画日期
     *
     * @param canvas
     */
    private void drawDays(Canvas canvas) {
        // Record which cells match minDate and highlightedDate during this pass.
        int todayIndex = -1, tapIndex = -1;
        for (int i = 0; i < weekRows * 7; ++i) {
            int color = this.surface.dayTextColor;

            boolean isToday = false;
            // 出月的用出月的颜色渲染
            if (i < prefixCount) {
                color = this.surface.outMonntTextColor;
            }
            if (i >= weekRows * 7 - suffixCount) {
                color = this.surface.outMonntTextColor;
            }
            if (minDate != null) {
                // Each check builds a fresh Calendar, so the shared calendar is not disturbed.
                Calendar cal = getCalendarForIndex(i);
                if (compareDay(cal.getTime(), minDate) == 0) {
                    todayIndex = i;
                    isToday = true;
                    color = this.surface.selectedTextColor;
                }
            }
            if (minDate != null) {
                Calendar cal = getCalendarForIndex(i);
                if (compareDay(cal.getTime(), minDate) < 0) {
                    color = this.surface.outMonntTextColor;
                }
            }
            if (highlightedDate != null) {
                Calendar cal = getCalendarForIndex(i);
                if (compareDay(cal.getTime(), highlightedDate) == 0) {
                    tapIndex = i;
                    color = this.surface.todayTextColor;
                }
            }

            this.calendar.setTime(currentMonthDate);
            this.calendar.set(Calendar.DATE, dayGrid[i]);
            // The light grey circle marks the minDate cell only when it is not also the
            // highlighted cell, which drawRange has already filled with the range colour.
            if ((i == todayIndex) && tapIndex != todayIndex) {
                drawSelectionCircle(canvas, todayIndex, this.surface.selectedCircleColor);
            }
            // The minDate cell shows 今天 instead of its day number.
            drawDayText(canvas, i, isToday ? "今天" : dayGrid[i] + "", color);
        }
    }

    /**
     * 渲染选中区域
     *
     * @param canvas
     */
    private void drawRange(Canvas canvas) {
        // Only one day is ever highlighted: start and end both become highlightedDate. Circles are
        // drawn only if it lies between the first and last cell dates.
        if (highlightedDate != null) {
            endDate = highlightedDate;
            startDate = highlightedDate;
            if (compareDay(highlightedDate, firstDate) >= 0 &&
                    compareDay(endDate, lastDate) <= 0) {
                int[] indices = new int[]{-1, -1};
                // The leading, current-month and trailing segments are searched with the calendar
                // set to the matching month, because dayGrid holds only day numbers.
                this.calendar.setTime(currentMonthDate);
                this.calendar.add(Calendar.MONTH, -1);
                findIndices(0, firstWeekdayOffset, this.calendar, indices);
                if (indices[1] == -1) {
                    this.calendar.setTime(currentMonthDate);
                    findIndices(firstWeekdayOffset, lastDayIndex, this.calendar, indices);
                }
                if (indices[1] == -1) {
                    this.calendar.setTime(currentMonthDate);
                    this.calendar.add(Calendar.MONTH, 1);
                    findIndices(lastDayIndex, weekRows * 7, this.calendar, indices);
                }
                // An end that is not found falls back to the first cell or to index 41.
                final int start = indices[0] == -1 ? 0 : indices[0];
                final int end = indices[1] == -1 ? 7 * 6 - 1 : indices[1];
                for (int i = start; i <= end; ++i) {
                    drawSelectionCircle(canvas, i, this.surface.rangeColor);
                }
            }

        }
    }

    private void drawWeekHeader(Canvas canvas) {
        if (this.surface == null || this.surface.circlePaint == null || this.surface.weekdayPaint == null) {
            return;
        }
        // Baseline for the weekday labels: half the header height plus half the text size.
        float offset = this.surface.headerHeight / 2.0f + this.surface.weekdayTextSize / 2;
        float x;
        this.surface.circlePaint.setColor(this.surface.headerBackground);
        // circlePaint is borrowed to fill the header background before its colour is changed for
        // circles.
        canvas.drawRect(0, 0, this.surface.width, this.surface.headerHeight, this.surface.circlePaint);
        for (int i = 0; i < this.surface.weekdayLabels.length; ++i) {
            // Each label is centred in its column, then shifted by paddingLeft.
            x = i * this.surface.cellWidth +
                    (this.surface.cellWidth - this.surface.weekdayPaint.measureText(this.surface.weekdayLabels[i])) / 2;
            x = x + this.surface.paddingLeft;

            canvas.drawText(this.surface.weekdayLabels[i], x, offset, this.surface.weekdayPaint);
        }
    }

    /**
     * 找到选中的范围
     *
     * @param start
     * @param end
     * @param calendar
     * @param indices
     */
    private void findIndices(int start, int end, Calendar calendar, int[] indices) {
        // Walks the cells in [start, end), setting the given calendar's day from dayGrid; the
        // caller chooses the month. A match with startDate is stored in indices[0], and a match
        // with endDate is stored in indices[1] and stops the walk.
        for (int i = start; i < end; ++i) {
            calendar.set(Calendar.DATE, dayGrid[i]);
            final Date time = calendar.getTime();
            if (compareDay(time, startDate) == 0) {
                indices[0] = i;
            }
            if (compareDay(time, endDate) == 0) {
                indices[1] = i;
                break;
            }
        }
    }

    private Calendar getCalendarForIndex(int index) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentMonthDate);
        // Leading cells belong to the previous month and cells from lastDayIndex on to the next.
        // In the example, cell 2 holding 30 maps to the 30th of the prior month.
        if (isPrevMonth(index)) {
            cal.add(Calendar.MONTH, -1);
        } else if (isNextMonth(index)) {
            cal.add(Calendar.MONTH, 1);
        }

        cal.set(Calendar.DATE, dayGrid[index]);
        return cal;
    }

    /**
     * Row and column are 1-based: index 9 is column 9 % 7 + 1 = 3 and row 9 / 7 + 1 = 2.
     */
    private int getColumn(int index) {
        return (index) % 7 + 1;
    }

    private int getRow(int index) {
        return (index) / 7 + 1;
    }

    /**
     * Order matters: surface must exist before setBackgroundColor and layout, weekRows before
     * dayGrid is sized, and dayGrid before computeDays fills it.
     */
    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        gridPaddingX = getResources().getDimensionPixelOffset(R.dimen.px_4);
        gridPaddingY = getResources().getDimensionPixelOffset(R.dimen.px_4);
        offsetTop = 0;

        // All four dates start at the same moment; minDate keeps it as the earliest selectable
        // day.
        minDate = endDate = startDate = currentMonthDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(currentMonthDate);
        surface = new Surface();

        setBackgroundColor(surface.backgroundColor);
        setOnTouchListener(this);

        weekRows = computeWeekCount();
        // Width and height are still zero here. onMeasure stores them, and onLayout lays out again
        // when the size changes.
        surface.layout(weekRows);
        dayGrid = new int[weekRows * 7];

        computeDays();
    }

    /**
     * 判断天是否属于上个月
     */
    private boolean isPrevMonth(int index) {
        return index < firstWeekdayOffset;
    }

    private boolean isNextMonth(int index) {
        return index >= lastDayIndex;
    }

    private void handleDown(float x, float y) {
        // Cleared first so that a tap on the header, outside the grid, or before minDate leaves
        // nothing for ACTION_UP to select.
        clickedDate = null;
        if (y > this.surface.headerHeight) {
            // Example: paddingLeft 4, cellWidth 100 and x 254 give floor(2.5) + 1 = column 3. With
            // headerHeight 52, cellHeight 124 and y 300, floor(2) + 1 = row 3, so downIndex = 2 *
            // 7 + 3 - 1 = 16.
            final int colIndex = (int) (Math.floor((x - this.surface.paddingLeft) / this.surface.cellWidth) + 1);
            if (colIndex > 7 || colIndex <= 0) {
                return;
            }
            final int rowIndex = (int) (Math.floor((y - this.surface.headerHeight) / this.surface.cellHeight) + 1);
            if (rowIndex > this.weekRows || rowIndex <= 0) {
                return;
            }
            downIndex = (rowIndex - 1) * 7 + colIndex - 1;
            Log.d(TAG, "downIndex:" + downIndex);

            Calendar cal = getCalendarForIndex(downIndex);
            if (cal == null) {
                return;
            }
            // A day before minDate returns before invalidate, so the previous highlight stays on
            // screen.
            if (compareDay(cal.getTime(), minDate) < 0) {
                return;
            }
            clickedDate = cal.getTime();
            // The highlight moves on touch down, before ACTION_UP confirms the choice.
            highlightedDate = clickedDate;
        }
        invalidate();
    }

    public String clickLeftMonth() {
        calendar.setTime(currentMonthDate);
        // The year and zero-based month are concatenated into a key. When the shown month equals
        // minDate's month the view does not move, so months before minDate cannot be reached.
        String tempDate1 = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(minDate);
        String tempDate2 = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if (!tempDate1.equals(tempDate2)) {
            calendar.setTime(currentMonthDate);
            calendar.add(Calendar.MONTH, -1);
            currentMonthDate = calendar.getTime();
            int oldRows = weekRows;
            weekRows = computeWeekCount();
            surface.layout(weekRows);
            dayGrid = new int[weekRows * 7];
            computeDays();

            // A different row count changes the height computed in onMeasure, so a new layout is
            // needed; otherwise a redraw is enough.
            if (weekRows != oldRows) {
                // 行数不同，则调整大小
                requestLayout();
            } else {
                invalidate();
            }
        }
        return getYearAndMonth();
    }

    public String clickRightMonth() {
        // No upper limit: each call moves one month forward and rebuilds the grid the same way
        // clickLeftMonth does.
        calendar.setTime(currentMonthDate);
        calendar.add(Calendar.MONTH, 1);
        currentMonthDate = calendar.getTime();
        int oldRows = weekRows;
        weekRows = computeWeekCount();
        surface.layout(weekRows);
        dayGrid = new int[weekRows * 7];

        computeDays();
        if (weekRows != oldRows) {
            // 行数不同，则调整大小
            requestLayout();
        } else {
            invalidate();
        }
        return getYearAndMonth();
    }

    public String getYearAndMonth() {
        calendar.setTime(currentMonthDate);
        // MONTH is zero-based, hence the + 1. There is no zero padding, so March gives the year
        // followed by -3.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The call order sets the layers: grid lines, header, highlight circle, then day texts on
        // top of the circles.
        if (this.surface != null && this.surface.gridPath != null && this.surface.gridPaint != null) {
            canvas.drawPath(this.surface.gridPath, this.surface.gridPaint);
        }
        drawWeekHeader(canvas);
        drawRange(canvas);
        drawDays(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        // 这里的尺寸会受到onMeasure's setMeasuredDimension的影响
        if (changed) {
            // Recomputes cell sizes, paints and path from the width and height that onMeasure
            // stored.
            surface.layout(weekRows);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = screenWidth;
        // The default height gives each row px_100 + px_24 and adds the header. Only EXACTLY specs
        // override width or height, so other modes keep the screen width and this height.
        int height = (getResources().getDimensionPixelOffset(R.dimen.px_100) + getResources().getDimensionPixelOffset(R.dimen.px_24)) * weekRows + this.surface.headerHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        surface.width = width;
        // offsetTop is subtracted from the height stored for the grid.
        surface.height = height - this.offsetTop;
        surface.paddingLeft = this.gridPaddingX;
        surface.paddingTop = this.gridPaddingY;
        surface.topOffset = this.offsetTop;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Returning true consumes every event, so ACTION_UP follows the ACTION_DOWN that set
     * clickedDate.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (clickedDate != null) {
                    if (selectMore) {
                        // In multi-select, the first tap pairs with the current startDate, orders
                        // the two so startDate is the earlier, and reports the range. The next tap
                        // collapses the range to that day without notifying the listener.
                        if (!rangeStarted) {
                            if (compareDay(clickedDate, startDate) < 0) {
                                endDate = startDate;
                                startDate = clickedDate;
                            } else {
                                endDate = clickedDate;
                            }
                            rangeStarted = true;
                            if (onItemClickListener != null) {
                                onItemClickListener.OnItemClick(startDate, endDate, clickedDate);
                            }

                        } else {
                            endDate = clickedDate;
                            startDate = clickedDate;
                            rangeStarted = false;
                        }
                    } else {
                        // 单选
                        endDate = clickedDate;
                        startDate = clickedDate;
                        highlightedDate = clickedDate;
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(clickedDate, clickedDate, clickedDate);
                        }
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * 打开时设置当前时间背景
     *
     * @param date
     */
    public void setCalendarData(Date date) {
        // Shows the month containing date and highlights that day. The row count is recomputed,
        // and a new layout is requested only if it changed.
        calendar.setTime(date);
        highlightedDate = date;
        endDate = date;
        currentMonthDate = date;
        startDate = date;
        int oldRows = weekRows;
        weekRows = computeWeekCount();
        surface.layout(weekRows);
        dayGrid = new int[weekRows * 7];
        computeDays();
        if (weekRows != oldRows) {
            requestLayout();
        } else {
            invalidate();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public CalendarDateDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Receives the selected range and the tapped day.
     */
    public interface OnItemClickListener {

        void OnItemClick(Date startDate, Date endDate, Date clickedDate);

    }

    /**
     * 定制化参数
     */
    private class Surface {
        public float cellWidth;
        public float cellHeight;
        // 日历外框
        public int width;
        public int height;
        public int paddingLeft = 0;
        public int paddingTop = 0;
        public int backgroundColor = Color.parseColor("#FFFFFF");
        /**
         * Field initialisers call the outer view's getResources, so a Surface can only be built
         * from a constructed view, as init does.
         */
        public int headerHeight = getResources().getDimensionPixelOffset(R.dimen.px_52);
        public int topOffset;
        @Nullable
        public Paint weekdayPaint;
        private float weekdayTextSize = getResources().getDimensionPixelSize(R.dimen.px_28);
        private int weekdayTextColor = Color.parseColor("#333333");
        public int headerBackground = Color.parseColor("#FFFFFF");


        private int dayTextColor = Color.parseColor("#333333");
        private float dayTextSize = getResources().getDimensionPixelSize(R.dimen.px_30);
        // 选择的颜色
        public int selectedTextColor = Color.parseColor("#333333");
        public int selectedCircleColor = Color.parseColor("#F5F5F5");
        public int outMonntTextColor = Color.parseColor("#AAAAAA");
        public int rangeColor = Color.parseColor("#23BE9F");
        public int todayTextColor = Color.WHITE;
        // 日历背景网格线
        @Nullable
        public Paint gridPaint;
        /**
         * The alpha byte is 00, so the grid lines are fully transparent.
         */
        private int gridColor = Color.parseColor("#00ffffff");

        public float strokeWidth;
        @Nullable
        public Paint dayPaint;
        @Nullable
        public Paint circlePaint;
        public String[] weekdayLabels = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        @Nullable
        public Path gridPath;

        public void layout(int weekRows) {
            // Integer division: the row height is truncated before being stored as a float.
            cellHeight = (height - headerHeight) / weekRows;
            // Also integer division: width 1080 with paddingLeft and paddingTop of 4 gives (1080 -
            // 8) / 7 = 153. The paints and path below are rebuilt on every call.
            cellWidth = (width - paddingLeft - paddingTop) / 7;
            gridPaint = new Paint();
            gridPaint.setColor(gridColor);
            gridPaint.setStyle(Paint.Style.STROKE);
            strokeWidth = 0;
            gridPaint.setStrokeWidth(strokeWidth);

            weekdayPaint = new Paint();
            weekdayPaint.setColor(weekdayTextColor);
            weekdayPaint.setAntiAlias(true);
            weekdayPaint.setTextSize(weekdayTextSize);

            dayPaint = new Paint();
            dayPaint.setColor(dayTextColor);
            dayPaint.setAntiAlias(true);
            dayPaint.setTextSize(dayTextSize);

            // Draws a line along the top edge, one under the header, and one between each pair of
            // week rows.
            gridPath = new Path();
            gridPath.rLineTo(width, 0);
            gridPath.moveTo(0, headerHeight);
            gridPath.rLineTo(width, 0);
            for (int i = 1; i < weekRows; ++i) {
                gridPath.moveTo(0, headerHeight + i * cellHeight);
                gridPath.rLineTo(width, 0);
            }

            // Shared by the header background and the day circles; callers set its colour before
            // each use.
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(headerBackground);
        }
    }

    /**
     * Created in init; the draw methods still check it for null before use.
     */
    private Surface surface;
}
