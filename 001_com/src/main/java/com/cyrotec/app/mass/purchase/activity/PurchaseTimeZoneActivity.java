/*
 * Purchase-flow step where the buyer picks the earliest and latest delivery days. onCreate shows a
 * summary of the order held in the inherited publishEntity, then wires up the two date fields, the
 * calendar and the next button. Tapping a field sets selectingStartDate and opens the calendar.
 * The calendar callback passes the chosen day to setStartDate or setEndDate, which store it in
 * publishEntity as a yyyyMMdd number, hide the calendar and refresh the next button. goNext then
 * calls returnPublishResult when the page was opened from editing, or else starts the publish
 * screen with the entity as JSON. Every method first lets a Robust redirect take over the call.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.mass.purchase.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@PageInfo(business = "jishi",
        owner = "张三",
        pageName = "采购-要货时间选择",
        pageSubtitle = "")
public class PurchaseTimeZoneActivity extends PurchaseFlowActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit traceUnit;
    /**
     * Display format for the two date labels; the stored values use compactDateFormat instead.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats a day as yyyyMMdd, which is then parsed as a long. That number equals year*10000 +
     * month*100 + day, so comparing two such numbers orders the days correctly, and the code
     * treats 0 as an unset day.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private TextView startDateView;
    private TextView endDateView;
    private TextView nextButton;
    private View startDividerView;
    private View endDividerView;
    /**
     * Records which field the next calendar pick belongs to. The two field listeners set it and
     * the calendar callback reads it. It starts true because the calendar is already open when the
     * page appears.
     */
    boolean selectingStartDate = true;
    CalendarView calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4224, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymt_activity_purchase_timezone_new);
        // Without a publishEntity there is nothing to summarise or to store dates in, so the views
        // are never wired. The create-end instrumentation call still runs on this early exit.
        if (publishEntity == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        showPurchaseSummary();
        initPageViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 显示采购摘要、步骤标题与进度.
     *
     */
    private void showPurchaseSummary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuffer purchaseSummary = new StringBuffer();
        purchaseSummary.append("您要");
        purchaseSummary.append(publishEntity.volume);
        if (StringUtil.getUnit(publishEntity.unit) != null) {
            purchaseSummary.append(StringUtil.getUnit(publishEntity.unit));
        }
        // When the provenance list is empty or its first id is 0, the summary appends the
        // nationwide word instead of a place name.
        if (ListUtil.isEmpty(publishEntity.provenance)
                || (publishEntity.provenance != null && publishEntity.provenance.get(0) != null
                && publishEntity.provenance.get(0) == 0)) {
            purchaseSummary.append("全国");
        } else {
            if (publishEntity.provenance_name != null
                    && publishEntity.provenance_name.size() > 0
                    && publishEntity.provenance_name.get(0) != null)
                purchaseSummary.append(publishEntity.provenance_name.get(0));
            if (publishEntity.product_name != null)
                purchaseSummary.append(publishEntity.product_name);
            TextView purchaseSummaryView = (TextView) findViewById(R.id.tv_purchase_title);
            purchaseSummaryView.setText(purchaseSummary);
        }
        TextView stepView = (TextView) findViewById(R.id.tv_purchase_step);
        stepView.setText("什么时候要货？");
        ProgressBar stepsProgressBar = (ProgressBar) findViewById(R.id.steps_progress);
        stepsProgressBar.setProgress(5);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initPageViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startDateView = (TextView) findViewById(R.id.tv_purchase_start_date);
        endDateView = (TextView) findViewById(R.id.tv_purchase_end_date);
        nextButton = (TextView) findViewById(R.id.tv_next);
        startDividerView = findViewById(R.id.v_divider_start);
        endDividerView = findViewById(R.id.v_divider_end);
        calendarView = (CalendarView) findViewById(R.id.ccv_timezone);
        // The calendar is opened here, so the first pick can be made without tapping a field.
        calendarView.show();
        //最早要货时间控件
        startDateView.setOnClickListener(new PurchaseTimeZoneActivity$1(this));
        //最晚要货时间控件
        endDateView.setOnClickListener(new PurchaseTimeZoneActivity$2(this));
        calendarView.setCalendarCallback(new PurchaseTimeZoneActivity$3(this));
        //下一步按钮
        nextButton.setOnClickListener(new PurchaseTimeZoneActivity$4(this));
    }

    /**
     * @param date 设置最晚要货时间,须晚于最早要货时间
     */
    final void setEndDate(Date date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 4228, new Class[]{Date.class}, Void.TYPE).isSupported) {
            return;
        }
        // The day is turned into its yyyyMMdd number so it can be compared with the stored start,
        // which uses the same encoding.
        long selectedDate = Long.valueOf(compactDateFormat.format(date));
        // Equal days are rejected too, so the end must be at least one day after the start. If no
        // start is set yet, the stored start is 0 and any day passes. The toast and early return
        // leave the calendar open for another pick.
        if (selectedDate <= publishEntity.purchase_start_date) {
            ToastUtil.show("不能早于最早进货时间");
            return;
        }
        endDateView.setText(dateFormat.format(date));
        // Stored only after the check, so a rejected pick leaves the previous end date and its
        // label unchanged.
        publishEntity.purchase_end_date = selectedDate;
        calendarView.hide();
        updateNextButton();
    }

    /**
     * @param date 设置最早要货时间
     */
    final void setStartDate(Date date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 4229, new Class[]{Date.class}, Void.TYPE).isSupported) {
            return;
        }
        String selectedDateStr = compactDateFormat.format(date);
        long selectedDate = Long.valueOf(selectedDateStr);
        // The end is compared only once one has been chosen (above 0), so the start can be picked
        // first. A day equal to the end is also rejected, which keeps the end strictly later.
        if (publishEntity.purchase_end_date > 0
                && selectedDate >= publishEntity.purchase_end_date) {
            ToastUtil.show("不能晚于最晚进货时间");
            return;
        }
        startDateView.setText(dateFormat.format(date));
        // This parses the same string again and gives the same value as selectedDate.
        publishEntity.purchase_start_date = Long.valueOf(selectedDateStr);
        calendarView.hide();
        updateNextButton();
    }

    /**
     * 隐藏要货时间区间,只显示日历视图
     *
     */
    private void showCalendarOnly() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startDateView.setVisibility(View.GONE);
        endDividerView.setVisibility(View.GONE);
        calendarView.setVisibility(View.VISIBLE);
        endDateView.setVisibility(View.GONE);
    }

    /**
     * 显示最早要货时间与日历视图
     *
     */
    private void showDateFields() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startDateView.setVisibility(View.VISIBLE);
        endDividerView.setVisibility(View.VISIBLE);
        calendarView.setVisibility(View.VISIBLE);
        endDateView.setVisibility(View.GONE);
    }

    /**
     * 设置时间完成跳转到下一步
     *
     */
    final void goNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When isFromEditPage is set, the result goes back through returnPublishResult and no new
        // screen is started.
        if (isFromEditPage) {
            returnPublishResult();
        } else {
            Intent intent = newIntent(PublishPurchaseActivityV5.class);
            intent.putExtra("purchase_info", JsonHelper.toJson(publishEntity));
            // If a publish screen is already in the task, CLEAR_TOP closes the activities above
            // it, including this step. The intent then goes to that screen instead of a second
            // copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 针对是否设置时间更新下一步按钮的显示情况
     *
     */
    private void updateNextButton() {
        // Called after each accepted date. It hides the button again whenever the pair is
        // incomplete or out of order.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //开始时间与结束时间都大于0,并且结束时间大于开始时间,显示下一步按钮
        if (publishEntity.purchase_start_date > 0 && publishEntity.purchase_end_date > 0
                && publishEntity.purchase_end_date > publishEntity.purchase_start_date) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Robust redirect may supply the boolean result. Otherwise the key press is logged for
        // instrumentation before normal handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4235, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state monitor is told about the start before the super call, just as onStop reports
        // the stop before its super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(PurchaseTimeZoneActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(PurchaseTimeZoneActivity.this.getClass().getName());
        super.onStop();
    }
}
