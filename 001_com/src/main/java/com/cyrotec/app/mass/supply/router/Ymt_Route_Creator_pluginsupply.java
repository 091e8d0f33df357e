/*
 * Registers the supply plugin's page routes by filling a caller-supplied map from route key to
 * fully qualified activity class name. loadRouter only adds entries; reading the map and starting
 * an activity is left to whoever holds this IRouterCreator.
 */
package com.cyrotec.app.mass.supply.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * 路由创建类
 **/
public class Ymt_Route_Creator_pluginsupply implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> pages) {
        // Several keys share a target: supply_hall, supply_hall_flutter and supply_search_list all
        // open SearchPageFlutterActivity, and two chat keys open ChatChooseProductListActivity.
        // The keys here are distinct, so no put overwrites another, but a key already in the map
        // is replaced.
        pages.put("supply_hall", "com.cyrotec.app.mass.supply.activity.SearchPageFlutterActivity");
        pages.put("chat_create_order_1", "com.cyrotec.app.mass.supply.activity.ChatChooseProductListActivity");
        pages.put("search_videos", "com.cyrotec.app.mass.supply.activity.VideosPlayerActivity");
        pages.put("supply_hall_flutter", "com.cyrotec.app.mass.supply.activity.SearchPageFlutterActivity");
        pages.put("supply_theme_list", "com.cyrotec.app.mass.supply.activity.SupplyThemeListActivity");
        pages.put("chat_choose_product", "com.cyrotec.app.mass.supply.activity.ChatChooseProductListActivity");
        pages.put("supply_search_list", "com.cyrotec.app.mass.supply.activity.SearchPageFlutterActivity");
        pages.put("supply_search_result", "com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity");
        pages.put("browse_history", "com.cyrotec.app.mass.supply.activity.BrowseHistoryActivity");
        pages.put("quoter_broadcast", "com.cyrotec.app.mass.supply.activity.QuotesBroadcastActivity");
        pages.put("favor_supply", "com.cyrotec.app.mass.supply.activity.MyFavorSupplyListActivity");
        pages.put("multi_publish_success", "com.cyrotec.app.mass.supply.activity.MultiPublishSuccessActivity");
        pages.put("supply_hall_native", "com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity");
    }


}
