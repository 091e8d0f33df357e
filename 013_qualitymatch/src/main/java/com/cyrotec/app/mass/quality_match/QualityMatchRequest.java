/*
 * Request type that tags plugin API calls with this plugin's fixed name and build version code.
 */
package com.cyrotec.app.mass.quality_match;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class QualityMatchRequest<T extends IAPIResponse> extends YmtPluginRequest<T> {
    @Override
    public int getPluginVersion() {
        // Taken from BuildConfig, which sets 7.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String getPluginName() {
        return "quality_match";
    }
}
