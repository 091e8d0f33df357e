package com.cyrotec.app.mass.order.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * Maps the route keys that callers open (PluginWorkHelper and the host's screens) to this part's activity class names.
 */
public class Ymt_Route_Creator_pluginorder implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> routers) {
        routers.put("order_detail","com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity");
        routers.put("order_list","com.cyrotec.app.mass.order.activity.TradingOrderListActivity");
        routers.put("order_mile_stone","com.cyrotec.app.mass.order.activity.OrderMilepostActivity");
        routers.put("collerction_page","com.cyrotec.app.mass.order.activity.CollectionActivity");
    }
}
