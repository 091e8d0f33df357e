/*
 * Pairs a request with no fields of its own with a response holding a list of MainTabEntity tabs.
 * Both are built on the plugin connector's YmtRequest and YmtResponse.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.mass.apiEntity.MainTabEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

public class PluginFragmentTabsApi {
    public static class PluginFragmentTabsRequest extends YmtRequest {

    }

    public static class PluginFragmentTabsResponse extends YmtResponse {
        List<MainTabEntity> tabs;

        public List<MainTabEntity> getResult() {
            return tabs;
        }
    }
}
