/*
 * Base request type for supply plugin API calls; it identifies every request with the fixed plugin
 * name "supply" and uses the host app's current version code as the plugin version.
 */
package com.cyrotec.app.mass.supply;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class SupplyRequest<T extends IAPIResponse> extends YmtPluginRequest<T>{

    @Override
    public String getPluginName() {
        return "supply";
    }

    @Override
    public int getPluginVersion() {
        return BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode();
    }
}
