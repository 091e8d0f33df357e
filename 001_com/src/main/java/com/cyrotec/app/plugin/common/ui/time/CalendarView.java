/*
 * A LinearLayout that inflates a calendar layout, shows a year-month header above a day grid, lets
 * the user page months with prev/next buttons, and forwards day taps to a listener. A tap reaches
 * the listener as one date or as a start/end pair, depending on the day view's selection mode. A
 * cancel button hides the inner container. Both constructors run init, so the day view and label
 * exist before any public setter is used.
 */
package com.cyrotec.app.plugin.common.ui.time;

import com.cyrotec.app.plugin.common.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Date;

/**
 * 通用的日历组件
 */
@NBSInstrumented
public class CalendarView extends LinearLayout {

    public interface CalendarCallback {
        void OnItemClickSingle(Date date);

        void OnItemClickZone(Date date1, Date date2);

    }

    /**
     * This is the view that show and hide toggle, not the CalendarView itself.
     */
    private RelativeLayout container;
    private TextView monthLabel;
    CalendarDateDayView dayView;


    /**
     * Stays null until setCalendarCallback is called; until then day taps are dropped.
     */
    @Nullable
    CalendarCallback callback;
    @Nullable
    Context context;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The day view returns the new month as a "year-month" string. Only the first two parts after
     * splitting on "-" are used, so a string without "-" would throw an index error here.
     */
    private void onPrevMonthClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        String yearMonth = dayView.clickLeftMonth();
        String[] yearmm = yearMonth.split("-");
        monthLabel.setText(yearmm[0] + "年" + yearmm[1] + "月");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onNextMonthClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        String yearMonth = dayView.clickRightMonth();
        String[] yearmm = yearMonth.split("-");
        monthLabel.setText(yearmm[0] + "年" + yearmm[1] + "月");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The mode is read at tap time, so a later setMode applies to the next tap. Zone mode passes
     * only the start and end dates, and single mode passes only the tapped date.
     */
    private void dispatchItemClick(Date startDate, Date endDate, Date date) {
        if (callback == null)
            return;
        if (dayView.isSelectMore())
            callback.OnItemClickZone(startDate, endDate);
        else
            callback.OnItemClickSingle(date);
    }

    public void hide() {
        container.setVisibility(GONE);
    }

    public void init() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this);

        // These lookups must follow inflate, because the views exist only as its children.
        dayView = findViewById(R.id.cdv);
        container = findViewById(R.id.rl_container);
        ImageButton btnLeft = findViewById(R.id.btn_prev_month);
        monthLabel = findViewById(R.id.tv_month);
        ImageButton btnRight = findViewById(R.id.btn_next_month);

        // The grid and label start on the current month.
        Date today = new Date();
        dayView.setCalendarData(today);
        String yearMonth = dayView.getYearAndMonth();
        String[] yearMonthArr = yearMonth.split("-");
        monthLabel.setText(yearMonthArr[0] + "年" + yearMonthArr[1] + "月");
        btnLeft.setOnClickListener(this::onPrevMonthClick);
        // 下月
        btnRight.setOnClickListener(this::onNextMonthClick);
        // 条目点击
        dayView.setOnItemClickListener(this::dispatchItemClick);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore rapid repeated clicks
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/time/CalendarView$1");
                CalendarView.this.hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setCalendarCallback(CalendarCallback callback) {
        this.callback = callback;
    }

    /**
     * This repeats init's label formatting so the header matches the month just set.
     */
    public void setCalendarData(Date date) {
        dayView.setCalendarData(date);
        String[] yearMonthArr = dayView.getYearAndMonth().split("-");
        monthLabel.setText(yearMonthArr[0] + "年" + yearMonthArr[1] + "月");
    }

    public void setMode(Boolean isSelectMore) {
        dayView.setSelectMore(isSelectMore);
    }

    public void show() {
        container.setVisibility(VISIBLE);
    }
}
