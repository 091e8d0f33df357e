/*
 * Base activity for pages opened from a router link or a notification. onCreate runs the
 * superclass setup first, then lauchTypeInfo, which writes into the ProcessInfoManager singleton
 * how the app was opened and uses getTargetPageId for the page id. It then cancels the
 * notification whose id comes in the intent and reads whether back should reopen the main page.
 * When an activity for which isMainActivity is true gains window focus, the app singleton is told
 * before the superclass handles the event.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BaseComponentActivity extends PageEventActivity {
    /**
     * Intent extra key for a boolean; when the extra is true, onBackPressed opens the main page
     * after the default back handling.
     */
    public static String GO2MAINACTIVITY = "GO2MAINACTIVITY";

    private boolean go2Main;

    /**
     * Builds the page id stored as extraInfo: the superclass page id, with "#" and the intent's
     * page_name extra appended when that id contains "page_wx_content". Example: id
     * "a_page_wx_content" with page_name "detail" gives "a_page_wx_content#detail"; a missing
     * page_name gives "a_page_wx_content#null" by string concatenation.
     */
    private String getTargetPageId(){
        String pageid = getAllPageId();
        if(pageid.contains("page_wx_content")){
          return pageid +"#"+ getIntent().getStringExtra("page_name");
        }
       return pageid;
    }
    @Override
    public boolean isMainActivity() {
        return super.isMainActivity();
    }

    /**
     * Only intents with the router extra or a notification id change the shared launch info; any
     * other intent leaves ProcessInfoManager as it was. Inside a branch, later checks overwrite
     * earlier ones, so a router intent with a notification id, the always-on flag and scheme
     * source "sms" ends with launchType "sms".
     */
    private void lauchTypeInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(PushConstants.EXTRA_FROM_ROUTER)) {
                LogUtil.logArrow("launch_type","from router");
                if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_ID)) {
                    ProcessInfoManager.getInstance().launchType = "push";
                }else {
                    ProcessInfoManager.getInstance().launchType = "scheme";
                }
                if (intent.hasExtra("is_from_alwayson_notification")) {
                    ProcessInfoManager.getInstance().launchType = "always";
                }
                if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC)) {
                    ProcessInfoManager.getInstance().functionCode = intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC);
                }
                if (intent.hasExtra(PushConstants.EXTRA_SCHEME_SOURCE)) {
                    ProcessInfoManager.getInstance().launchType = intent.getStringExtra(PushConstants.EXTRA_SCHEME_SOURCE);
                }
                if (intent.getComponent() != null) {
                    ProcessInfoManager.getInstance().extraInfo = getTargetPageId();
                }
            }else if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_ID)){
                ProcessInfoManager.getInstance().launchType = "push";
                if (intent.getComponent() != null) {
                    ProcessInfoManager.getInstance().extraInfo = getTargetPageId();
                }
                if (intent.hasExtra(PushConstants.EXTRA_SCHEME_SOURCE)) {
                    ProcessInfoManager.getInstance().launchType = intent.getStringExtra(PushConstants.EXTRA_SCHEME_SOURCE);
                }
                if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC)) {
                    ProcessInfoManager.getInstance().functionCode = intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC);
                }
                LogUtil.logArrow("launch_type","from other push");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (go2Main) {
            MainRouter.openMainPage("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lauchTypeInfo();
        // A non-numeric id is logged and leaves notificationId at 0, so cancelNotification(0) is
        // still called; "12" cancels 12, while "x" cancels 0. An empty or missing id cancels
        // nothing.
        String id = getIntent().getStringExtra("com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID");
        go2Main = getIntent().getBooleanExtra(GO2MAINACTIVITY, false);
        if (!TextUtils.isEmpty(id)) {
            int notificationId = 0;
            try {
                notificationId = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/activity/BaseComponentActivity");
                e.printStackTrace();
            }
            YmtNotificationMgr.getInstance().cancelNotification(notificationId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isMainActivity()) {//如果是 main则做一些界面恢复操作
            YMTSupportApp.getInstance2().postDelayedResume();
            YMTSupportApp.getInstance2().getProcessInfoProvider().onMainActivityFocused();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
