/*
 * Opens a message web page by reusing InnerWebViewActivity unchanged, adding only instrumentation
 * calls around the touch, key and lifecycle callbacks. Callers build the launch intent with
 * getIntent2Me, and the superclass reads the URL and the full-screen flag from that intent.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.ToolsConstant;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-消息界面", pageSubtitle = "")
@Router(path = "message_webpage")
public class MessageWebviewActivity extends InnerWebViewActivity{
    /**
     * This builds an intent for this page. The URL goes under WebViewActivity.httpUrl and the
     * full-screen flag under ToolsConstant.FULL_SCREEN_KEY, which are the keys the web view
     * superclass reads.
     */
    public static Intent getIntent2Me(Context context, String url, boolean fullScreen) {
        // The plugin base's newIntent builds an intent that targets this class, and the two extras
        // are then added to it.
        Intent intent = YmtPluginActivity.newIntent(MessageWebviewActivity.class);
        intent.putExtra(WebViewActivity.httpUrl, url);
        intent.putExtra(ToolsConstant.FULL_SCREEN_KEY, fullScreen);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is passed to the instrumentation agent before normal dispatch, and super's
        // result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end calls bracket the superclass's onCreate, which does all of the page
        // setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded first; back navigation and any other key handling stay with the
        // superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start follow the same pattern, with instrumentation begin before
        // super and end after it.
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
        // Stop makes a single instrumentation call before super, with no matching end call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
