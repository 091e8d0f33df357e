/*
 * Tags every request made through this class with the plugin name "news" and plugin version 1.
 */
package com.cyrotec.app.mass.news;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class YMTNewsRequest <T extends IAPIResponse> extends YmtPluginRequest<T> {

    public String getPluginName() {
        return "news";
    }

    public int getPluginVersion() {
        return 1;
    }
}
