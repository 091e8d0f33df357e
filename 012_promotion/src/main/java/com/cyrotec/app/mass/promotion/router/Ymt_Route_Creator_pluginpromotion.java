package com.cyrotec.app.mass.promotion.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * Maps the route keys that callers open (PluginWorkHelper and the host's screens) to this part's activity class names.
 */
public class Ymt_Route_Creator_pluginpromotion implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> routers) {
        routers.put("my_coupon_list","com.cyrotec.app.mass.promotion.activity.MyCouponActivity");
    }
}
