/*
 * Registers this plugin's route names in the caller's map, each mapped to the fully qualified
 * class name of the activity that route opens. The method only writes entries, so any key already
 * in the map under the same name is replaced.
 */
package com.cyrotec.app.mass.purchase.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginpurchase implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> events) {
        events.put("my_bids","com.cyrotec.app.mass.purchase.activity.MyBidListActivity");
        events.put("purchase_hall","com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity");
        events.put("bid_create","com.cyrotec.app.mass.purchase.activity.BidCreateActivity");
        events.put("bid_detail_buyer","com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity");
        events.put("page_release_goods","com.cyrotec.app.mass.purchase.activity.ReleaseGoodsActivity");
        events.put("bid_detail_4_seller","com.cyrotec.app.mass.purchase.activity.BidDetail4SellerActivity");
        // Two route names, "bid_detail_seller" and "purchase_detail", resolve to the same detail
        // activity, so either name opens one screen.
        events.put("bid_detail_seller","com.cyrotec.app.mass.purchase.activity.PurchaseDetailActivity");
        events.put("purchase_detail","com.cyrotec.app.mass.purchase.activity.PurchaseDetailActivity");
        // The bid part's list of a purchase's bids (PluginWorkHelper.goBidList4Purchase, from MyPurchaseListV5Activity).
        events.put("bid_list_for_puchase","com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity");
    }
}
