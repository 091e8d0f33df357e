package com.cyrotec.app.mass.quality_match.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * Maps the route keys that callers open (PluginWorkHelper and the host's screens) to this part's activity class names.
 */
public class Ymt_Route_Creator_pluginqualitymatch implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> routers) {
        routers.put("quality_match_seller_progress","com.cyrotec.app.mass.quality_match.activity.SellerQualityMatchProgressActivity");
        routers.put("quality_match_product_quality","com.cyrotec.app.mass.quality_match.activity.SellerProductQualityEditActivity");
        routers.put("quality_match_brand_quality","com.cyrotec.app.mass.quality_match.activity.SellerBrandEditActivity");
        routers.put("plant_info","com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity");
        routers.put("quality_match_buyer_edit","com.cyrotec.app.mass.quality_match.activity.BuyerInfoEditActivity");
    }
}
