/*
 * Gives Weex pages an abstract base on top of the plugin activity, tagged with page statistics
 * metadata. Its onCreate override with a persistent state only forwards both bundles to the
 * superclass.
 */
package com.cyrotec.app.mass.weex;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * weex 基础页面
 */
@PageInfo(
        business = "base",
        owner = "developer",
        pageName = "weex-weex基础页面",
        pageSubtitle = ""
)
public abstract class WXBaseActivity extends YmtPluginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
