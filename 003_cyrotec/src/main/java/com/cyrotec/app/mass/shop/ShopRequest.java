/*
 * Tags plugin requests with the plugin name "shop" and version 3 through the two YmtPluginRequest
 * overrides.
 */
package com.cyrotec.app.mass.shop;

import com.cyrotec.app.plugin.common.YmtPluginRequest;

public class ShopRequest extends YmtPluginRequest {
    public ShopRequest(){

    }

    @Override
    public String getPluginName() {
        return "shop";
    }

    @Override
    public int getPluginVersion() {
        return 3;
    }
}
