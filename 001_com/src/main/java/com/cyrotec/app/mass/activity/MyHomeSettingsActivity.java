/*
 * Settings page of the personal centre, with two rows. One opens the about page in a local web
 * view, with a bundled asset as the second address, and the other opens the download-update
 * screen. Each click is recorded for analytics first. An update badge is shown on resume when a
 * host update or a plugin update is reported.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PluginManager;
import com.cyrotec.app.util.StatServiceUtil;

@PageName("个人中心设置|个人中心设置界面")
public class MyHomeSettingsActivity extends YMTActivity implements View.OnClickListener {

    private TextView tv_have_update_notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_settings);
        setTitleText(getString(R.string.my_home_item_settings).toString());
        findViewById(R.id.rl_about_ymt).setOnClickListener(this);
        findViewById(R.id.rl_download_update).setOnClickListener(this);
        tv_have_update_notification = (TextView) findViewById(R.id.tv_new_version_notification);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only sets the badge visible and never hides it, so once shown it stays visible
        // while the activity lives.
        if(AppUpdateManager.getInstance().getHostUpdateAvailable() || PluginManager.getInstance().isUpdating()){
            tv_have_update_notification.setVisibility(View.VISIBLE);
        }
    }


    public static Intent getIntent2Me(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyHomeSettingsActivity.class);
        return i;
    }

    @Override
    public void onClick(View v) {
        
        /*数据埋点*/
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.rl_about_ymt:
                StatServiceUtil.trackEventV5("my_home", "item", "关于一亩田", "", "");
                String title = getString(R.string.about_ymt).toString();
                // The about address is built from the app domain in the client config. The bundled
                // about.html is the second address passed to LocalWebviewActivity.
                startActivity(LocalWebviewActivity.getIntent2Me(this,
                        "http://" + YMTApp.getApiManager().clientConfig.getApp_domain() + "/about",
                        "file:///android_asset/about.html",
                        title));
                break;
            case R.id.rl_download_update:
                StatServiceUtil.trackEventV5("my_home", "item", "下载更新", "", "");
                startActivity(DownloadUpdateActivity.getIntent2Me(this));
                break;
        }
    }


}
