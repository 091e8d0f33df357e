/*
 * Base for the pay plugin's requests, reporting plugin name "pay" and version 1 for every
 * subclass.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class BaseRepuest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public String getPluginName() {
        return "pay";
    }

    @Override
    public int getPluginVersion() {
        return 1;
    }
}
