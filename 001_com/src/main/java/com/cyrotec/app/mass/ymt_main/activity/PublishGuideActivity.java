/*
 * Shows a dialog-styled page that lists items fetched from MainPageApi in a RecyclerView, with an
 * optional tappable banner, and closes itself when there is nothing to show. initViews builds the
 * list and hides the banner. makeData runs the request. A network error or a status error finishes
 * the page, and a good response reaches handleResponse on the main thread. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, so a FINISH_ACTION broadcast also closes
 * the page.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.Certifation;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
@PageInfo(
        business = "jishi",
        owner = "张三",
        pageName = "首页-发布引导",
        pageSubtitle = ""
)
@Router(path = "publish_guide")
public class PublishGuideActivity extends YmtPluginActivity {
    /**
     * Broadcast action this page listens for; the same string is the IntentFilter in onCreate, so
     * only this action is delivered to the receiver.
     */
    public static final String FINISH_ACTION = "publish_guide_finish";

    /**
     * Created in initViews and filled by handleResponse, which uses it without a null check, so
     * initViews must have run before a response arrives.
     */
    @Nullable
    private YmtCommonRecyclerAdapter adapter;
    /**
     * Hidden in initViews and shown only when a response carries a certification with a non-empty
     * banner URL.
     */
    private ImageView bannerView;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The filter only admits FINISH_ACTION, and that string ends with itself, so each
            // delivered broadcast passes this check and closes the page.
            if (FINISH_ACTION.endsWith(action)) {
                finish();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        NBSGestureInstrument.dispatchTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initViews() {
        super.initViews();

        RecyclerView recyclerView = findViewById(R.id.recycler_publish_job_class);
        View closeBtn = findViewById(R.id.iv_close);
        bannerView = findViewById(R.id.iv_banner);
        bannerView.setVisibility(View.GONE);

        LinearLayoutManager params = new LinearLayoutManager(this);
        adapter = new YmtCommonRecyclerAdapter(this, params);
        recyclerView.setLayoutManager(params);
        recyclerView.setAdapter(adapter);

        closeBtn.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void makeData() {
        super.makeData();

        // An error reaches doOnError, which finishes the page, and then the empty onError in
        // subscribe, which only keeps RxJava from raising an unhandled-error exception.
        // checkResponse drops status errors, and observeOn moves handleResponse to the main thread
        // because it touches views.
        rxAPI.<MainPageApi.PublishGuideResponse>fetchOverCache(new MainPageApi.PublishGuideRequest())
                .doOnError(this::onLoadError)
                .filter(this::checkResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, e -> { });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // this activity instance.
        registerReceiver(finishReceiver, new IntentFilter(FINISH_ACTION));
        setContentView(R.layout.dialog_activity_publish_guide);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {

        NBSActionInstrumentation.onKeyDownAction(i);

        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);

        super.onStop();
    }

    private void onLoadError(Throwable throwable) {
        finish();
    }

    /**
     * Serves as the Rx filter. On a status error it finishes the page and returns false, so
     * handleResponse never sees that response.
     */
    private Boolean checkResponse(MainPageApi.PublishGuideResponse response) {
        if (response.isStatusError()) {
            finish();
        }
        return !response.isStatusError();
    }

    private void onCloseClicked(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        finish();

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Static, and handed the certification captured in handleResponse, so the tap acts on the
     * response that showed the banner. A blank target URL does nothing beyond the click hooks;
     * otherwise the click is tracked and the URL is opened through PluginWorkHelper.jump.
     */
    private static void onBannerClicked(Certifation certifation, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        if (!TextUtils.isEmpty(certifation.getTargeturl())) {
            StatServiceUtil.trackEvent("publish_guide", "function", "publish_guide_banner");
            PluginWorkHelper.jump(certifation.getTargeturl());
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A result list that ListUtil reports as empty finishes the page. Otherwise the list is shown
     * and the banner is revealed only for a non-null certification with a banner URL.
     */
    private void handleResponse(MainPageApi.PublishGuideResponse response) {
        if (ListUtil.isEmpty(response.result)) {
            finish();
        } else {
            adapter.updateData(response.result);
            final Certifation certifation = response.certification;
            if (certifation != null && !TextUtils.isEmpty(certifation.getBanner())) {
                bannerView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this, certifation.getBanner(), bannerView);
                bannerView.setOnClickListener(v -> onBannerClicked(certifation, v));
            }
        }
    }

}
