/*
 * Shows a guide screen with a loading overlay and, after a two-second delay, opens
 * ToygerPortActivity and closes itself. The delayed task is posted on the overlay view in
 * onCreate, cancelled in onStop and posted again in onRestart, so leaving and coming back restarts
 * the full wait. mOverlay and mEnterFaceTask are set together, and only when the overlay view
 * exists in the layout. The lifecycle and key methods also report to the NBS instrumentation, and
 * the close button only records click tracking.
 */
package com.aliyun.aliyunface.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.aliyun.aliyunface.R;
import com.aliyun.aliyunface.ui.overlay.OcrLoadingOverlay;
import com.aliyun.aliyunface.ui.widget.OcrGuideStageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OcrGuideFaceActivity extends Activity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Stays null when the layout has no overlay view; onRestart and onStop then skip scheduling
     * and cancelling.
     */
    private OcrLoadingOverlay mOverlay;
    /**
     * The same instance is posted and later passed to removeCallbacks, so it must not be replaced
     * between the two calls.
     */
    private Runnable mEnterFaceTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocr_guide_face);

        OcrLoadingOverlay overlay = findViewById(R.id.ocr_loading_overlay);
        if (overlay != null) {
            overlay.setLoadingText("即将进入刷脸页...");
            overlay.setVisibility(View.VISIBLE);
            // 2秒后跳转到 ToygerPortActivity 并关闭当前页
            mOverlay = overlay;
            mEnterFaceTask = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(OcrGuideFaceActivity.this, ToygerPortActivity.class);
                    startActivity(intent);
                    // Closing this page means pressing back on the face page does not return to
                    // the guide.
                    finish();
                }
            };
            // 2000L is the delay in milliseconds on the overlay view's message queue.
            overlay.postDelayed(mEnterFaceTask, 2000L);
        }

        // 设置引导阶段
        OcrGuideStageView guide = findViewById(R.id.ocr_guide_stage);
        if (guide != null) {
            guide.setStage(2);
        }

        // 点击只做埋点统计，不做其他处理
        View closeBtn = findViewById(R.id.ocr_guide_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        if (mOverlay != null) {
            // onStop removed any pending run, so this posts a fresh two-second wait rather than a
            // duplicate.
            mOverlay.postDelayed(mEnterFaceTask, 2000L);
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        if (mOverlay != null) {
            // Cancels a pending jump so the face page is not launched while this screen is in the
            // background.
            mOverlay.removeCallbacks(mEnterFaceTask);
        }
        super.onStop();
    }
}
