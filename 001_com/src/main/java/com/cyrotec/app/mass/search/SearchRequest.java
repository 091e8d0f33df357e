/*
 * Base request type for search-plugin API calls; it reports a fixed plugin name and uses the host
 * app's version code as the plugin version.
 */
package com.cyrotec.app.mass.search;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/**
 * 搜索插件请求
 */
public class SearchRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public String getPluginName() {
        return "common_plugin";
    }

    @Override
    public int getPluginVersion() {
        return BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode();
    }
}
