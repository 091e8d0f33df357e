/*
 * Base for requests of the pay plugin: getPluginName answers "pay" and getPluginVersion the app's
 * own version code, for YmtPluginRequest to use.
 */
package com.cyrotec.app.mass.pay.api;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class BaseRepuest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public String getPluginName() {
        return "pay";
    }

    @Override
    public int getPluginVersion() {
        return BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode();
    }
}
