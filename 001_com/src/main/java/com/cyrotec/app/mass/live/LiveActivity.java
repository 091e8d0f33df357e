/*
 * Plugin activity that, when its layout is set by resource id, also locks the screen to portrait
 * orientation.
 */
package com.cyrotec.app.mass.live;

import android.content.pm.ActivityInfo;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class LiveActivity extends YmtPluginActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
