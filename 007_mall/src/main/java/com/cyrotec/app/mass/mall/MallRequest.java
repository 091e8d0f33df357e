/*
 * Base request type for this module that reports plugin name "mall" and plugin version 1 to
 * YmtPluginRequest.
 */
package com.cyrotec.app.mass.mall;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class MallRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {

    @Override
    public int getPluginVersion() {
        return 1;
    }

    @Override
    public String getPluginName() {
        return "mall";
    }
}
