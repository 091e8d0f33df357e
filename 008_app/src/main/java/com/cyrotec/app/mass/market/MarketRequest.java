/*
 * Marks requests of this type as belonging to the "market" plugin at version 6, and adds an
 * X-Behavior header built from the current user's behavior value.
 */
package com.cyrotec.app.mass.market;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * YmtPluginRequest base class
 *
 */
public class MarketRequest<T extends IAPIResponse> extends YmtPluginRequest<T> implements IExtraHeader {
    @Override
    public String getPluginName() {
        return "market";
    }

    @Override
    public int getPluginVersion() {
        return 6;
    }

    @Override
    public Map<String, String> getExtraHeader() {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns the behavior value into the header's string form.
        map.put("X-Behavior", UserInfoManager.getInstance().getUserBehavior() + "");
        return map;
    }
}
