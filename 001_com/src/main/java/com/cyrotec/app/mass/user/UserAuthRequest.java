/*
 * Base request type for the user plugin: every subclass reports "user_auth" as its plugin name,
 * and the host app's current version code as its plugin version.
 */
package com.cyrotec.app.mass.user;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/**
 * 插件请求基类
 */
public class UserAuthRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public String getPluginName() {
        return "user_auth";
    }

    @Override
    public int getPluginVersion() {
        return BaseYMTApp.getApp().getAppInfo().getVersionCode();
    }
}
