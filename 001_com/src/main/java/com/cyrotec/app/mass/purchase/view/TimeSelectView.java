/*
 * A bottom panel for picking an expected delivery date and a time slot within that date. The
 * constructor inflates the layout and requests the time configuration; when the response arrives,
 * the date and time wheels are filled, each starting on the entry flagged _default. Turning the
 * date wheel reloads the time wheel with that date's intervals, and both wheels write into
 * dateIndex and timeIndex. Confirm turns those indexes into a display label and a
 * LogisPublishEntity holding the chosen ids, then passes both to notifyFilter; cancel or a tap on
 * the transparent backdrop only closes the panel.
 */
package com.cyrotec.app.mass.purchase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class TimeSelectView extends PanelFilterView<LogisPublishEntity> implements View.OnClickListener {

    private ViewStub timeStub;
    private LoopView dateLoopView;
    private LoopView timeLoopView;

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private Panel panel;

    /**
     * Null until a fetched response is cached; ensureConfig swaps in an empty response so the
     * readers below always have an object to read.
     */
    private LogisticalApi.TimeConfigResponse timeConfig;

    /**
     * Positions into expect_time and into the chosen date's time_interval list; each reader checks
     * them against the list sizes before use.
     */
    private int dateIndex = 0;
    private int timeIndex = 0;

    public TimeSelectView(Context context) {
        super(context);
        initView();
        // timeConfig is still null at this point, so construction always starts a fetch and the
        // wheels are built later, on the main thread.
        loadConfig();
    }

    private void ensureConfig() {
        if (timeConfig == null) {
            timeConfig = new LogisticalApi.TimeConfigResponse();
        }
    }

    /**
     * For example, a date named "Tomorrow" with interval "08:00-12:00" gives "Tomorrow
     * 08:00-12:00". A date with no interval at timeIndex gives only the date name, and a dateIndex
     * past the end of expect_time gives "".
     */
    private String getSelectedTimeName() {
        ensureConfig();
        String expectName = "";

        if (timeConfig.expect_time.size() > dateIndex) {
            expectName = timeConfig.expect_time.get(dateIndex).name;
            if (timeConfig.expect_time.get(dateIndex).time_interval.size() > timeIndex) {
                expectName = expectName + " " + timeConfig.expect_time.get(dateIndex).time_interval.get(timeIndex).name;
            }
        }
        return expectName;
    }

    /**
     * Mirrors getSelectedTimeName with ids instead of names: a missing interval leaves
     * time_interval unset, and a missing date leaves both fields unset.
     */
    private LogisPublishEntity buildSelectedEntity() {
        LogisPublishEntity entity = new LogisPublishEntity();

        ensureConfig();
        if (timeConfig.expect_time.size() > dateIndex) {
            entity.setExpect_time(timeConfig.expect_time.get(dateIndex).id);
            if (timeConfig.expect_time.get(dateIndex).time_interval.size() > timeIndex) {
                entity.setTime_interval(timeConfig.expect_time.get(dateIndex).time_interval.get(timeIndex).id);
            }
        }

        return entity;
    }

    /**
     * A failed request shows a toast through onLoadError before the error reaches the subscriber,
     * and responses whose status reports an error are dropped rather than emitted.
     */
    private Observable<LogisticalApi.TimeConfigResponse> fetchConfig() {
        return RxAPI.fetch(new LogisticalApi.TimeConfigRequest(), this)
                .doOnError(this::onLoadError)
                .filter(TimeSelectView::isResponseOk);
    }

    /**
     * Rebinds the time wheel to the intervals of the date at dateIndex and selects the first one
     * flagged _default. For example, flags 0,1,1 give timeIndex 1. An out-of-range dateIndex
     * leaves the wheel untouched.
     */
    private void refreshIntervals() {
        ensureConfig();
        if (timeConfig.expect_time.size() <= dateIndex) return;

        timeLoopView.setDataList(timeConfig.expect_time.get(dateIndex).time_interval);
        // Reset before scanning so an earlier date's choice never carries over when the new date
        // has no default.
        timeIndex = 0;
        for (int i = 0; i < timeConfig.expect_time.get(dateIndex).time_interval.size(); i++) {
            if (timeConfig.expect_time.get(dateIndex).time_interval.get(i)._default == 1) {
                timeIndex = i;
                break;
            }
        }
        timeLoopView.setInitPosition(timeIndex);
    }

    private void loadConfig() {
        if (timeConfig == null) {
            fetchConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(this::checkResponse)
                    .doOnNext(this::cacheResponse)
                    .subscribe(this::onConfigLoaded, e -> { });
        } else {
            setupViews();
        }
    }

    private void setupViews() {
        ensureConfig();

        titleView.setText(timeConfig.title);

        // A ViewStub can be inflated only once, so setupViews must not run twice on the same view;
        // the wheels exist only after this call.
        timeStub.inflate();
        dateLoopView = findViewById(R.id.lv_date);

        timeLoopView = findViewById(R.id.lv_time);
        timeLoopView.setDebug(true);

        // Takes the first date flagged _default; with none, dateIndex keeps its current value.
        for (int i = 0; i < timeConfig.expect_time.size(); i++) {
            if (timeConfig.expect_time.get(i)._default == 1) {
                dateIndex = i;
                break;
            }
        }
        dateLoopView.setDataList(timeConfig.expect_time);
        dateLoopView.setInitPosition(dateIndex);

        // Must follow the date setup, because refreshIntervals reads dateIndex to choose the
        // interval list.
        refreshIntervals();

        dateLoopView.setLoopListener(this::onDateChanged);
        timeLoopView.setLoopListener(this::onIntervalChanged);
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        inflate(getContext(), R.layout.view_time_select, this);
        findViewById(R.id.view_transparent).setOnClickListener(this);
        panel = findViewById(R.id.panel);

        titleView = findViewById(R.id.title);
        confirmView = findViewById(R.id.confirm);
        cancelView = findViewById(R.id.cancel);
        timeStub = findViewById(R.id.view_stub_time);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void onLoadError(Throwable e) {
        ToastUtil.show(getContext().getString(R.string.get_time_config_failed));
    }

    private static Boolean isResponseOk(LogisticalApi.TimeConfigResponse response) {
        return !response.isStatusError();
    }

    /**
     * A null response shows the failure toast and closes the panel; returning false stops both
     * caching and view setup.
     */
    private Boolean checkResponse(LogisticalApi.TimeConfigResponse response) {
        if (response != null) return true;
        ToastUtil.show(getContext().getString(R.string.get_time_config_failed));
        panel.setOpen(false, true);
        return false;
    }

    private void cacheResponse(LogisticalApi.TimeConfigResponse response) {
        timeConfig = response;
    }

    private void onConfigLoaded(LogisticalApi.TimeConfigResponse response) {
        setupViews();
    }

    /**
     * Ignores repeated reports of the same date so the user's chosen interval is not reset to the
     * default.
     */
    private void onDateChanged(int index) {
        if (dateIndex != index) {
            dateIndex = index;
            refreshIntervals();
        }
    }

    private void onIntervalChanged(int index) {
        timeIndex = index;
    }

    @Override
    public void close() {
        panel.setOpen(false, false);
    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    @Override
    public void onClick(View v) {
        // Returning before onClickEventEnter keeps the enter and exit instrumentation calls
        // paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/view/TimeSelectView");
        int i = v.getId();
        if (i == R.id.confirm) {
            notifyFilter(getSelectedTimeName(), buildSelectedEntity());
        } else if (i == R.id.cancel) panel.setOpen(false, true);
        else if (i == R.id.view_transparent) panel.setOpen(false, true);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void open() {
        panel.setOpen(true, true);
    }

    @Override
    public void setCurrent(LogisPublishEntity value) {

    }
}
