/*
 * Base for plugin pages that work out how the page was launched from its intent extras, such as
 * router, push, always-on notification or scheme source. It writes that result into the shared
 * ProcessInfoManager singleton on creation and again on each new intent. On creation it also
 * cancels the notification whose id arrives as a string extra. When an activity whose
 * isMainActivity returns true gains focus, it triggers delayed resume work and stops process
 * monitoring. After back is handled on a page opened from a notification, it opens the main page.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public abstract class BaseYmtPluginActivity extends PluginActivity {

    /**
     * Read only in onCreate, so a later intent delivered through onNewIntent does not change it.
     */
    private boolean fromNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPageInfo();

        final String notiIdStr = getIntent().getStringExtra("com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID");
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        if (!TextUtils.isEmpty(notiIdStr)) {
            // If parsing fails the exception is logged and notiId stays 0, so cancel(0) is still
            // called; for example, "abc" leads to cancel(0).
            int notiId = 0;

            try {
                notiId = Integer.parseInt(notiIdStr);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/activity/BaseYmtPluginActivity");
                e.printStackTrace();
            }

            YmtNotificationMgr.getInstance().cancel(notiId);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reads getIntent(), which is now the new intent.
        getPageInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The base isMainActivity returns false, so only subclasses that override it run this
        // focus work.
        if (hasFocus && isMainActivity()) {
            YMTSupportApp.getApp().postDelayedResume();
            YMTSupportApp.getApp().getProcessInfoProvider().stopProcessMonitor();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Later assignments overwrite earlier ones. In the router branch, a scheme source extra beats
     * the always-on flag, which beats push or scheme; for example, router plus notification id
     * plus always-on gives "always". With neither the router extra nor the notification id extra,
     * the singleton's fields are left as an earlier page set them.
     */
    private void getPageInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(PushConstants.EXTRA_FROM_ROUTER)) {
                LogUtil.log("launch_type", "from router");
                if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_ID)) {
                    ProcessInfoManager.getInstance().launchType = "push";
                } else {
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

                // extraInfo is set only when the intent names a component.
                if (intent.getComponent() != null) {
                    ProcessInfoManager.getInstance().extraInfo = logPageStart();
                }

            } else if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_ID)) {
                ProcessInfoManager.getInstance().launchType = "push";

                if (intent.getComponent() != null) {
                    ProcessInfoManager.getInstance().extraInfo = logPageStart();
                }

                if (intent.hasExtra(PushConstants.EXTRA_SCHEME_SOURCE)) {
                    ProcessInfoManager.getInstance().launchType = intent.getStringExtra(PushConstants.EXTRA_SCHEME_SOURCE);
                }

                if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC)) {
                    ProcessInfoManager.getInstance().functionCode = intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC);
                }

                LogUtil.log("launch_type", "from other push");
            }
        }
    }

    /**
     * Returns getPageName(), with "#" and the "page_name" extra appended when the name contains
     * "page_wx_content". For example, an extra of "home" gives "page_wx_content#home", and a
     * missing extra appends "#null" through string concatenation.
     */
    private String logPageStart() {
        String name = getPageName();
        if (name.contains("page_wx_content")) {
            name += "#" + getIntent().getStringExtra("page_name");
        }
        return name;
    }


    @Override
    public void onBackPressed() {
        // Default back handling runs first; the main page is then opened with an empty string only
        // for notification launches.
        super.onBackPressed();
        if (fromNotification) {
            MainPluginWorkHelper.openMainPage("");
        }
    }

    /**
     * Subclasses return true here to receive the focus-time resume and monitor-stop work.
     */
    public boolean isMainActivity() {
        return false;
    }

}
