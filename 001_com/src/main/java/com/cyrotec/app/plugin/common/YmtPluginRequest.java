/*
 * Base for network requests made on behalf of a plugin: subclasses supply the plugin name and
 * version, and getExtraParameters reports both as extra parameters.
 */
package com.cyrotec.app.plugin.common;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IExtraParameter;
import com.cyrotec.app.internet.api.YmtRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class YmtPluginRequest<T extends IAPIResponse> extends YmtRequest<T> implements IExtraParameter {

    public abstract String getPluginName();
    public abstract int getPluginVersion();

    @Override
    public Map<String, String> getExtraParameters() {
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("pluginName",  getPluginName());
        // The int version is sent as decimal text, so version 3 becomes "3".
        mapData.put("pluginVersion", "" +  getPluginVersion());

        return mapData;
    }
}
