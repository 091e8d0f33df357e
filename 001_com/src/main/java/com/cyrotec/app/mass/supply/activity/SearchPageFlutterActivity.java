/*
 * Opens the search page in a Flutter container. getUrl supplies the route name, and getUrlParams
 * turns every intent extra into a map for the base page. The lifecycle overrides wrap the super
 * calls in instrumentation hooks, and onStop also schedules an advert-tracking flush.
 * startActivityForResult rewrites launches aimed at two search activity class names so they open
 * this class instead.
 */
package com.cyrotec.app.mass.supply.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.flutter.FlutterPageActivity;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 搜索类目flutter页面
 */
@PageID(value = "page_common_search_result_flutter")
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-搜索类目-flutter", pageSubtitle = "")
@PageName(value = "搜索类目")
@SuppressLint("Registered")
@Router(path = {"supply_hall_flutter", "supply_hall", "supply_search_list"})
@NBSInstrumented
public class SearchPageFlutterActivity extends FlutterPageActivity {

    @Override
    public String getUrl() {
        // Route string returned to FlutterPageActivity to select the Flutter page.
        return "search_page";
    }

    @Override
    public Map<String, Object> getUrlParams() {
        // getExtras returns null when the intent has no extras, and the null check leaves the map
        // empty in that case.
        Bundle intentBundle = getIntent().getExtras();
        Map<String, Object> bundle = new HashMap<>();
        if (intentBundle != null) {
            for (String key : intentBundle.keySet()) {
                // Each extra goes in under its own key with its value as stored, nulls included.
                bundle.put(key, intentBundle.get(key));
            }
        }
        return bundle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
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
        // Asks the tracker to flush after a 4000 ms delay, before the activity stops.
        AdvertTrackUtil.getInstance().scheduleFlush(4000L);
        super.onStop();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only intents with an explicit component are examined; implicit intents go through
        // unchanged.
        if (intent.getComponent() != null) {
            String clazzName = intent.getComponent().getClassName();
            // Both target names are redirected to this class in the app's own package, so either
            // launch opens another instance of this search page. The intent is changed in place,
            // so the caller's object carries the new component.
            if ("com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity".equals(clazzName)) {
                ComponentName componentName = new ComponentName(BaseYMTApp.getInstance().getPackageName(), "com.cyrotec.app.mass.supply.activity.SearchPageFlutterActivity");
                intent.setComponent(componentName);
            }
            else if("com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity".equals(clazzName))
            {
                ComponentName componentName = new ComponentName(BaseYMTApp.getInstance().getPackageName(), "com.cyrotec.app.mass.supply.activity.SearchPageFlutterActivity");
                intent.setComponent(componentName);
            }
        }
        // Every intent is forwarded, whether or not it was rewritten.
        super.startActivityForResult(intent, requestCode);
    }

}
