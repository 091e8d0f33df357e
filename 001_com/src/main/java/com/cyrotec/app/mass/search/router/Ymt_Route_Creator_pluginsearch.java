/*
 * Registers the search plugin's route keys, mapping each key to the full class name of the
 * activity that opens for it.
 */
package com.cyrotec.app.mass.search.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginsearch implements IRouterCreator {

    @Override
    public void loadRouter(Map<String, String> routers) {
        // Several keys share one target: three keys open the category selector and two open the
        // search activity, so removing one key leaves the screen reachable.
        routers.put("publish_purchase", "com.cyrotec.app.mass.search.activity.CommonCategorySelectActivity");
        routers.put("common_select_product", "com.cyrotec.app.mass.search.activity.CommonProductSelectActivity");
        routers.put("search_product", "com.cyrotec.app.mass.search.activity.CommonSearchActivity");
        routers.put("common_search", "com.cyrotec.app.mass.search.activity.CommonSearchActivity");
        routers.put("common_flutter_search", "com.cyrotec.app.mass.search.activity.CommonFlutterSearchActivity");
        routers.put("common_category_selector", "com.cyrotec.app.mass.search.activity.CommonCategorySelectActivity");
        routers.put("common_category_select", "com.cyrotec.app.mass.search.activity.CommonCategorySelectActivity");
    }
}
