/*
 * Marks requests built on YmtPluginRequest as belonging to common_plugin, and reports the host
 * app's version code as the plugin version.
 */
package com.cyrotec.app.mass.ymt_main;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class YmtMainRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public int getPluginVersion() {
        return BaseYMTApp.getApp().getAppInfoProvider().getVersionCode();
    }

    @Override
    public String getPluginName() {
        return "common_plugin";
    }
}
