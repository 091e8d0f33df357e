/*
 * Base request for this plugin, typed by its IAPIResponse; every request built on it reports the
 * plugin name user_auth and the host app's current version code.
 */
package com.cyrotec.app.mass.user_auth;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class UserAuthRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    public UserAuthRequest() {
    }

    @Override
    public String getPluginName() {
        return "user_auth";
    }

    @Override
    public int getPluginVersion() {
        return BaseYMTApp.getApp().getAppInfoProvider().getVersionCode();
    }
}
