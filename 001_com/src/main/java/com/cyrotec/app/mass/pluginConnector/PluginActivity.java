/*
 * Base activity for plugin pages that adds bookkeeping to each lifecycle step. It logs each
 * transition under the "activityChange" tag and reports page start and end to the analytics agent.
 * It also cancels a notification named in the launch intent and plays slide animations when
 * navigating forward and on finish. Activity results fan out to registered listeners, app
 * initialization starts if it has not run and storage permission is held, and this activity's API
 * requests are cancelled on destroy. Page names come from getBasePageName and fall back to the
 * class name when empty.
 */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.activityBase.IActivityResultListener;
import com.cyrotec.app.activityBase.IntentBuilder;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.IAppActivity;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.MassActivity;
import com.cyrotec.app.mass.manager.YmtNotificationMgr;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;

public class PluginActivity extends MassActivity implements IAppActivity {
    /**
     * Static, so the first cast application context is cached and shared by every PluginActivity;
     * computeDefaultPageName fills it lazily.
     */
    private static PluginApp pluginApp;
    /**
     * Read from the launch intent in onCreate; when true, going back also opens the main page.
     */
    private boolean returnToMain;
    ArrayList<IActivityResultListener> resultListeners;

    public static Intent createIntent(Class<? extends Activity> pluginClazz) {
        // The plugin package name is the class's package with ".activity" removed wherever it
        // appears; for example, com.example.shop.activity.ListActivity gives com.example.shop.
        return PluginManager.getInstance().getPluginIntent(pluginClazz.getPackage().getName().replace(
                ".activity", ""), pluginClazz.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logMapping("launch_stat", getClass().getName() + " onCreate");
        String notificationId = getIntent().getStringExtra("com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID");
        returnToMain = getIntent().getBooleanExtra(AppConstants.EXTRA_RETURN_TO_MAIN, false);
        // A numeric id such as "12" cancels notification 12. A non-numeric value is logged, id
        // stays 0, and cancelNotification(0) is still called.
        if (!TextUtils.isEmpty(notificationId)) {
            int id = 0;
            try {
                id = Integer.parseInt(notificationId);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            YmtNotificationMgr.getInstance().cancelNotification(id);
        }

        Log.i("activityChange", getActivityTag() + " onCreate");
        // Starts app initialization here only if it has not run yet and the permission it waits
        // for is granted.
        if (!YMTApp.getApp().isAppInitialized() && YMTApp.getApp().hasStoragePermission()) {
            YMTApp.getApp().initAppAfterPermission();
        }

    }

    @Override
    public String getPageKey() {
        // Prefixed with "a." and keyed on the id the app assigns to this object.
        return "a." + YMTApp.getApp().getObjectId((Object) this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (returnToMain) {
            MainPluginWorkHelper.openMainPage("");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Records this activity as current in PluginManager before the launch. In the platform
        // Activity, the two-argument startActivityForResult forwards here with null options, so
        // both forms get this step and the slide-in animation.
        PluginManager.getInstance().setCurrentActivity(this);
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public PluginApp computeDefaultPageName() {
        if (pluginApp == null) {
            pluginApp = (PluginApp) getApplicationContext();
        }
        return pluginApp;
    }

    @Override
    public void onPause() {
        if (BaseYMTApp.activityManager != null) {
            BaseYMTApp.activityManager.onActivityPaused(this);
        }
        // Ends the analytics page before super.onPause and the session pause, the reverse of
        // onResume, which resumes the session before starting the page.
        String pageName = getBasePageName();
        MobclickAgent.onPageEnd(TextUtils.isEmpty(pageName) ? getClass().getName() : pageName);
        super.onPause();
        MobclickAgent.onPause(this);
        Log.i("activityChange", getActivityTag() + " onPause");
    }

    private String getActivityTag() {
        String  tag;
        // getBasePageName returns an empty string here, so unless a subclass overrides it, the tag
        // is the full class name.
        if (TextUtils.isEmpty(tag = getBasePageName())) {
            tag = getClass().getName();
        }
        return tag;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseYMTApp.activityManager != null) {
            BaseYMTApp.activityManager.onActivityResumed(this);
        }
        MobclickAgent.onResume(this);
        Log.i("activityChange", getActivityTag() + " onResume");

        String pageName = getBasePageName();
        MobclickAgent.onPageStart(TextUtils.isEmpty(pageName) ? getClass().getName() : pageName);
        LogUtil.logMapping("launch_stat", getClass().getName() + " onResume");
    }

    @Override
    public void finish() {
        super.finish();
        Log.i("activityChange", getActivityTag() + " finish");
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("activityChange", getActivityTag() + " onStart");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("activityChange", getActivityTag() + " onDestroy");

        // skipped for the main activity
        if (!getClass().isAssignableFrom(YMTApp.getApp().getMainActivityClass())) {
            API.cancelRequests(this);
        }
    }

    @Override
    public void addActivityResultListener(IActivityResultListener listener) {
        // Null is ignored, the list is created on the first add, and a listener equal to one
        // already held is not added twice.
        if (listener == null) {
            return;
        }

        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }

        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListeners != null) {
            // Listeners are called in the order they were added.
            for (IActivityResultListener listener : resultListeners) {
                listener.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void removeActivityResultListener(IActivityResultListener listener) {
        if (resultListeners != null && listener != null) {
            resultListeners.remove(listener);

        }
    }

    @Override
    public String getBasePageName() {
        return "";
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("activityChange", getActivityTag() + " onStop");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void traceStart() {
        // Opens the launcher home screen in a new task, which sends this app to the background
        // without finishing the activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void openPage(String cmd) {
        IntentBuilder builder = buildIntent(cmd);
        if (builder != null) {
            startActivity(builder.build());
        }
    }

    public IntentBuilder buildIntent(String cmd) {
        // Returns null when the helper yields no intent or throws, after logging the exception;
        // openPage then starts nothing.
        IntentBuilder builder = null;
        try {
            Intent intent = MainPluginWorkHelper.buildIntent(cmd);
            if (intent != null) {
                builder = IntentBuilder.from(intent);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return builder;
    }

}
