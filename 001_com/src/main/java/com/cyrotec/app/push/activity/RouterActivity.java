/*
 * Takes a page URL, tags it as coming from this router, and sends the user on to the matching page
 * or to the main activity, then finishes at once without showing anything. The URL comes from the
 * intent data when the scheme is exactly ymtpage, or from a ymtpage string extra that overrides
 * it, and YmtRouter.getIntent resolves it to a target intent. When no main activity is on the
 * stack, the main activity is launched with the URL as its ymtpage extra. Otherwise the resolved
 * intent is started, with the main activity as the fallback when nothing was resolved.
 */
package com.cyrotec.app.push.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.util.ActivityStackTools;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

@PageInfo(business = "base", owner = "李明",pageName = "ymtpage路由页面",pageSubtitle = "")
@NBSInstrumented
public class RouterActivity extends PageEventActivity  {
    private String pageUrl;
    /**
     * Intent extra key. When it is present, its string value is reported as the function of a
     * router-page statistics event.
     */
    public static String statServiceFunctionKey = "stat_service_function";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Android 8.0 上不固定方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            // Reached only on API 26 because the check is an exact equality; API 27 and later are
            // forced to portrait like older releases.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String scheme = getIntent().getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("ymtpage")) {
            this.pageUrl = getIntent().getDataString();
        }

        // An extra that starts with ymtpage replaces any URL taken from the intent data.
        String url = getIntent().getStringExtra("ymtpage");
        if (!TextUtils.isEmpty(url) && url.startsWith("ymtpage")) {
            this.pageUrl = url;
        }

        Intent intent = null;
        if (this.pageUrl != null && !TextUtils.isEmpty(this.pageUrl)) {
            if (this.pageUrl.contains("?")) {
                this.pageUrl = this.pageUrl + "&" + PushConstants.EXTRA_FROM_ROUTER + "=1";
            } else {
                this.pageUrl = this.pageUrl + "?" + PushConstants.EXTRA_FROM_ROUTER + "=1";
            }

            // The target is resolved before the always-on flag is appended below. The resolved
            // intent therefore carries that flag only as an extra, while the URL handed to a
            // freshly launched main activity carries it as a query parameter.
            intent = YmtRouter.getIntent(this.pageUrl);
            if(getIntent().hasExtra("is_from_alwayson_notification")){
                if (this.pageUrl.contains("?")) {
                    this.pageUrl = this.pageUrl + "&is_from_alwayson_notification=true";
                } else {
                    this.pageUrl = this.pageUrl + "?is_from_alwayson_notification=true";
                }
                if(intent != null){
                    intent.putExtra("is_from_alwayson_notification",true);
                    // The stag value for this statistic is read from the resolved intent, not from
                    // the incoming one.
                    if (intent.hasExtra("stag")) {
                        StatServiceUtil.trackEventWithValidation("固定通知栏", "function", intent.getStringExtra("stag"));
                    }
                }
            }
            if(getIntent().hasExtra(statServiceFunctionKey)){
                StatServiceUtil.trackEventWithValidation("路由页面", "function", getIntent().getStringExtra(statServiceFunctionKey));
            }

        }
        LogUtil.logArrow("launch_type", "from router to go " + this.pageUrl);
        // With no main activity alive, the page URL travels as an extra on a launcher-category
        // intent, so the main activity is started rather than the target page.
        if (!ActivityStackTools.hasMainActivity()) {
            Intent mainIntent = new Intent(RouterActivity.this, BaseYMTApp.getInstance().getMainActivityClass());
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            if (!TextUtils.isEmpty(this.pageUrl)) {
                mainIntent.putExtra("ymtpage", this.pageUrl);
            }
            startActivity(mainIntent);
        } else {
            if (intent == null) {
                startActivity(new Intent(RouterActivity.this, BaseYMTApp.getInstance().getMainActivityClass()));
            } else {
                startActivity(intent);
            }
        }
        // Finishes in every branch. When no URL was found, the result is always a plain start of
        // the main activity.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
}
