/*
 * Shows the app's version details and lets the user start a host app update. onCreate inflates the
 * item layout, bindVersionInfo fills it with the joined host and plugin version, a channel line
 * plus a user-derived code, and a build string, and then the view is added to the content layout.
 * The download button stays enabled only while AppUpdateManager reports a host update under way,
 * and a click on it asks that manager to install the APK. onResume rechecks the update state to
 * relabel the update button, and seven quick taps on the icon open the crash list. Each lifecycle
 * and input callback is wrapped in NBS instrumentation calls.
 */
package com.cyrotec.app.mass.tools.activity;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.mass.activity.CrashListActivity;
import com.cyrotec.app.mass.manager.ChannelUtil;
import com.cyrotec.app.mass.tools.ToolsActivity;
import com.cyrotec.app.mass.view.RoundProgressBar;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 工具类：显示应用的版本号等
 */
@Router(path = "update_app")

@PageInfo(business = "jishi", owner = "developer_a", pageName = "工具-下载更新界面", pageSubtitle = "")
@NBSInstrumented
public class DownloadUpdateActivity extends ToolsActivity implements View.OnClickListener {
    TextView auxiliaryText, buildText, progressText;
    Button downloadButton, updateButton;
    LinearLayout contentLayout;

    RoundProgressBar progressBar;

    /**
     * Read once when the class loads, so a later change to the plugin set in the same process is
     * not reflected here.
     */
    private static int pluginVersion = PluginManager.getInstance().getPluginSetInfo().version;

    /**
     * Static, so it is built on the first bind and reused by every later instance in the process;
     * if the package lookup fails it stays null.
     */
    private static String displayVersion;

    /**
     * Tap state for the icon gesture; a lastClickTime of 0 means no tap has happened yet.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    /**
     * Fills one view inflated from activity_download_update_item, since all its ids are looked up
     * there; it also stores auxiliaryText, buildText and downloadButton in fields for later use.
     */
    private void bindVersionInfo(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imgIcon);
        TextView nameText = (TextView) view.findViewById(R.id.txtTip);
        TextView messageText = (TextView) view.findViewById(R.id.txtName);
        auxiliaryText = (TextView) view.findViewById(R.id.txtAddress);
        buildText = (TextView) view.findViewById(R.id.txtBuild);

        imageView.setImageResource(R.drawable.icon_no_double);

        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int versionCode = info.versionCode;
            // Host versionName and plugin versionName are joined with a dot, e.g. "5.2" and "13"
            // give "5.2.13"; the null check makes this run once per process.
            if (displayVersion == null) {
                displayVersion = info.versionName;
                displayVersion = displayVersion + "." + PluginManager.getInstance().getPluginSetInfo().versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/DownloadUpdateActivity");
            e.printStackTrace();
        }
        nameText.setText(getString(R.string.app_name) + " " + displayVersion);
        messageText.setText(getString(R.string.app_slogan));

        downloadButton = (Button) view.findViewById(R.id.button);

        downloadButton.setOnClickListener(downloadClickListener);

        // With no host update under way the button is disabled and labelled up to date; otherwise
        // it keeps its layout text and stays clickable.
        if (!AppUpdateManager.getInstance().getHostUpdating()) {
            downloadButton.setEnabled(false);
            downloadButton.setText(getString(R.string.version_up_to_date));
        }


        // The second line is empty when no positive numeric user id is available.
        auxiliaryText.setText("版本辅助标识：" + ChannelUtil.getDefaultChannel() + "\n" + computeAuxiliaryCode());
        String build = String.valueOf(BaseYMTApp.getInstance().getAppInfoProvider().getBuildNumber());

        String archCode = BaseYMTApp.getInstance().getAppInfoProvider().getCpuAbi();
        // Only the exact ABI "arm64-v8a" maps to "0064"; null, empty or any other ABI gives
        // "0032".
        if (!TextUtils.isEmpty(archCode) && "arm64-v8a".equals(archCode)) {
            archCode = "0064";
        } else {
            archCode = "0032";
        }

        // For example build version "5.2", build number 301 and arm64-v8a give
        // "Build:5.2.301.0064".
        buildText.setText("Build:" + BaseYMTApp.getInstance().getAppInfoProvider().getBuildVersion() + "." + build + "." + archCode);
    }

    /**
     * Derives a number from the current user id: id 10 gives 10 * 360 - 1234 = 2366. An empty or
     * non-numeric id, or one at or below zero, yields an empty string; the product is plain long
     * arithmetic, so ids above about 2.5e16 wrap around.
     */
    private String computeAuxiliaryCode() {
        long userId = 0;
        try {
            String idStr = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
            if (!TextUtils.isEmpty(idStr)) {
                userId = Long.parseLong(idStr);
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/DownloadUpdateActivity");
        }

        if (userId > 0) {
            return (userId * 360 - 1234) + "";
        }

        return "";
    }

    /**
     * Builds the launch intent through YmtPluginActivity.newIntent with this class as the target.
     */
    public static Intent getIntent2Me(Context context) {
        return YmtPluginActivity.newIntent(DownloadUpdateActivity.class);
    }


    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A too-fast repeat returns before onClickEventEnter, so the enter and exit calls stay
            // paired.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/DownloadUpdateActivity$2");
            // Only the download button starts the update; any other view just passes through the
            // instrumentation.
            if (v.getId() == downloadButton.getId()) {

                StatServiceUtil.trackEventWithValidation("host_update", "function", "download_click");
                AppUpdateManager.getInstance().setUpdateRequested(true);
                AppUpdateManager.getInstance().installApkIfReady();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Begin runs before super.onCreate so the measured span includes the parent's setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_update);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // The same item layout is inflated twice; only the second copy, contentView, is bound with
        // version info and added to the screen.
        View headerView = LayoutInflater.from(DownloadUpdateActivity.this).inflate(R.layout.activity_download_update_item, contentLayout, false);

        updateButton = (Button) headerView.findViewById(R.id.button);
        updateButton.setOnClickListener(this);

        progressText = (TextView) headerView.findViewById(R.id.txtProgress);
        progressBar = (RoundProgressBar) headerView.findViewById(R.id.round_progress_bar);

        View contentView = LayoutInflater.from(DownloadUpdateActivity.this).inflate(R.layout.activity_download_update_item, contentLayout, false);

        this.bindVersionInfo(contentView);
        contentLayout.addView(contentView);

        // The activity-wide lookup finds the icon inside contentView, so it has to run after
        // addView; before that it would return null and no gesture would be set up.
        View imgIcon = findViewById(R.id.imgIcon);
        if (imgIcon != null) {
            imgIcon.setOnClickListener(new View.OnClickListener() {
                @DoubleCLick
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/DownloadUpdateActivity$1");
                    // The first tap sets lastClickTime to now, so its gap is 0 and it counts as 1.
                    if (lastClickTime == 0) {  //第一次
                        lastClickTime = System.currentTimeMillis();
                    }

                    // A gap over 500 ms resets the count to 0, and that slow tap is not counted.
                    // Seven taps each within 500 ms of the previous one raise clickCount to 7,
                    // which passes the > 6 check; the count is not reset afterwards, so each
                    // further quick tap opens the crash list again.
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        clickCount = 0;
                    } else {
                        clickCount++;
                    }

                    lastClickTime = System.currentTimeMillis();

                    if (clickCount > 6) {
                        startActivity(CrashListActivity.getIntent2Me(DownloadUpdateActivity.this));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        setTitleText(getString(R.string.version_up_to_date_title).toString());

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Handler for updateButton; after the fast-click guard it only records the click for logging
     * and instrumentation.
     */
    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/tools/activity/DownloadUpdateActivity");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Runs on each return to the screen, so the update button follows the current update
        // state; if either check fails the button keeps whatever state it had.
        if (AppUpdateManager.isCachedApkFresh()) {
            if (AppUpdateManager.getInstance().getHostUpdating()) {
                updateButton.setEnabled(true);
                updateButton.setText(getString(R.string.update_cancel));
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Unlike the other callbacks, onStop records a single event before super rather than a
        // begin and end pair.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
