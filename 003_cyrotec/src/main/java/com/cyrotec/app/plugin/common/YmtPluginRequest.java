/*
 * Abstract request whose extra parameters carry the subclass's plugin name and version.
 */
package com.cyrotec.app.plugin.common;

import com.cyrotec.app.fetchers.api.IExtraParameter;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件化中http请求需要添加的额外信息
 */
public abstract class YmtPluginRequest extends YmtRequest implements IExtraParameter {

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    @Override
    public Map<String, String> getExtraParameters() {
        Map<String, String> extraParameters = new HashMap<>();
        extraParameters.put("pluginName", getPluginName());
        // A new map is built on each call; a version of 3 becomes the string "3" through
        // concatenation.
        extraParameters.put("pluginVersion", getPluginVersion() + "");
        return extraParameters;
    }
}
