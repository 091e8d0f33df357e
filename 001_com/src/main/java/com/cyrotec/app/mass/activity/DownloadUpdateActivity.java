/*
 * Shows an app-update card built from the view_download layout; a second copy of the same layout,
 * used for a plugin download, is inflated but not added to the container. The update button opens
 * PluginManager's update dialog. It is disabled with a no-update text when there is no new version
 * and no update is running. onResume switches the download button to install once the APK or
 * plugin download is ready, and seven quick taps on the icon open CrashListActivity.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.FileManager;
import com.cyrotec.app.mass.manager.PluginManager;
import com.cyrotec.app.mass.manager.UpdateVersionManager;
import com.cyrotec.app.mass.view.RoundProgressBar;

@PageName("下载更新|下载更新界面")
public class DownloadUpdateActivity extends YMTActivity implements View.OnClickListener {
    LinearLayout container;
    Button btnDownload;
    Button btnUpdate;
    TextView progress;
    RoundProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_update);
        container = (LinearLayout) findViewById(R.id.download_update_container);
        //初始化插件下载View
        View view = LayoutInflater.from(this).inflate(R.layout.view_download, container, false);
        btnDownload = (Button) view.findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(this);
        progress = (TextView) view.findViewById(R.id.tv_downloading);
        progressBar = (RoundProgressBar) view.findViewById(R.id.downloadProgressBar);

        //初始化APP更新View
        View updateView = LayoutInflater.from(this).inflate(R.layout.view_download, container, false);
        initUpdateView(updateView);
        container.addView(updateView);

        // The lookup runs after updateView is added, so the icon inside it can be found through
        // the activity. The null check skips the listener when no such view exists.
        if (findViewById(R.id.img_buyer_icon) != null) {
            findViewById(R.id.img_buyer_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Seeds clickTime on the very first tap so its gap is 0.
                    if (clickTime == 0) {
                        clickTime = System.currentTimeMillis();
                    }
                    // Example: with taps 300 ms apart, clickCount climbs 1 to 7. At the seventh
                    // tap it is above 6 and the list opens, and each further quick tap opens it
                    // again. A pause over 500 ms resets the count to 0.
                    if (System.currentTimeMillis() - clickTime > 500) {
                        //连点间隔超过500ms，则认为无效
                        clickCount = 0;
                    } else {
                        clickCount++;
                    }
                    clickTime = System.currentTimeMillis();

                    if (clickCount > 6) {
                        startActivity(CrashListActivity.getIntent2Me(DownloadUpdateActivity.this));
                    }
                }
            });
        }
        setTitleText(getString(R.string.update_download).toString());

    }

    /**
     * Tap counter and last-tap time, kept as fields so they persist between calls of the icon
     * listener.
     */
    int clickCount = 0;
    long clickTime = 0;

    private View.OnClickListener updateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // This listener is attached only to btnUpdate.
            if (v.getId() == btnUpdate.getId()) {
                PluginManager.getInstance().showUpdateDialog();
            }
        }
    };

    private void initUpdateView(View updateView) {
        ImageView imgIcon = (ImageView) updateView.findViewById(R.id.img_buyer_icon);
        TextView tv_sellor_version = (TextView) updateView.findViewById(R.id.tv_sellor_version);
        TextView tv_download_desc = (TextView) updateView.findViewById(R.id.tv_download_desc);
        imgIcon.setImageResource(R.drawable.icon);
        int packageType = YMTApp.getApiManager().getPackageType();
        String downloadAppVersion;
        // Any package type other than 2 shows the plain version name. Type 2 appends the channel
        // id when one is set.
        if (packageType != 2) {
            downloadAppVersion = ymtApp().getAppVersionName();
        } else {
            // The full version: the version name followed by the channel, as AppInfo.getFullVersion builds it.
            String channel = ymtApp().getAppInfo().getChannelId();
            downloadAppVersion = channel == null ? ymtApp().getAppVersionName() : ymtApp().getAppVersionName() + "." + channel;
        }
        tv_sellor_version.setText(YMTApp.getApp().getMutableString(R.string.download_activity_info1) + " " + downloadAppVersion);
        tv_download_desc.setText(YMTApp.getApp().getMutableString(R.string.download_activity_info2));
        btnUpdate = (Button) updateView.findViewById(R.id.btn_download);
        btnUpdate.setOnClickListener(updateListener);
        // The button stays enabled if either a new version is known or an update is in progress.
        if (!UpdateVersionManager.getInstance().hasNewVersion()
                && !PluginManager.getInstance().isUpdating()) {
            btnUpdate.setEnabled(false);
            btnUpdate.setText(YMTApp.getApp().getMutableString(R.string.no_update));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only enables the button; nothing here disables it again.
        if (FileManager.isApkReady()||(PluginManager.getInstance().isDownloadComplete())) {
            btnDownload.setEnabled(true);
            btnDownload.setText(YMTApp.getApp().getMutableString(R.string.install));
        }
    }

    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadUpdateActivity.class);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Clicks on btnDownload are only traced and take no further action.
        NBSEventTrace.onClickEvent(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
