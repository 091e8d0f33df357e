/*
 * Fills a caller-supplied map that translates route keys into the class names of this module's
 * screens. Each value is a fully qualified class name. Some values carry a number after a colon,
 * so one class such as MainActivity or SellerMainActivity is reachable under several keys that
 * differ only in that number. Map keys match by exact string, so renaming a key here means any
 * lookup must use the new string.
 */
package com.cyrotec.app.mass.ymt_main.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginymtmain implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> routers) {
        routers.put("feed_sub_detail", "com.cyrotec.app.mass.ymt_main.activity.FeedDetailActivity");
        routers.put("gossip_detail", "com.cyrotec.app.mass.ymt_main.activity.GossipDetailActivity");
        routers.put("publish_guide", "com.cyrotec.app.mass.ymt_main.activity.PublishGuideActivity");
        routers.put("ide_select_page", "com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity");
        routers.put("moments_add_topic", "com.cyrotec.app.mass.ymt_main.activity.MomentsAddTopicActivity");
        // SellerMainActivity appears under five keys. Four carry the suffixes 1, 20, 3 and 80, and
        // seller_main_page further down has no suffix.
        routers.put("customer_source_page", "com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity:1");
        routers.put("tab_seller_chat", "com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity:20");
        routers.put("publish_dynamic", "com.cyrotec.app.mass.ymt_main.activity.PublishMomentsActivity");
        routers.put("bind_account", "com.cyrotec.app.mass.ymt_main.activity.BindAccountActivity");
        // MainActivity is reached through main_page (10), my_home_page (3), tab_purchase_order
        // (20), supplier_management_list_page (1) and tab_chat (2). The suffix is the only thing
        // that tells these values apart.
        routers.put("main_page", "com.cyrotec.app.mass.ymt_main.activity.MainActivity:10");
        routers.put("tab_seller_home", "com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity:3");
        routers.put("open_recent_call", "com.cyrotec.app.mass.ymt_main.activity.RecentCallActivity");
        routers.put("square_search", "com.cyrotec.app.mass.ymt_main.activity.SquareSearchActivity");
        routers.put("publish_moments_v2", "com.cyrotec.app.mass.ymt_main.activity.PublishMomentsActivityV2");
        routers.put("gossip_message", "com.cyrotec.app.mass.ymt_main.activity.GossipMessageActivity");
        routers.put("tab_purchase_order", "com.cyrotec.app.mass.ymt_main.activity.MainActivity:20");
        routers.put("business_circle_list", "com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity");
        routers.put("customer_management_main", "com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity:80");
        // This is the only value here that names a fragment class rather than an activity.
        routers.put("main_page_flutter", "com.cyrotec.app.mass.ymt_main.fragment.NewMainPageFlutterFragment");
        routers.put("my_home_page", "com.cyrotec.app.mass.ymt_main.activity.MainActivity:3");
        routers.put("settings", "com.cyrotec.app.mass.ymt_main.activity.SettingsActivity");
        routers.put("bc_dynamic_detail", "com.cyrotec.app.mass.ymt_main.activity.DynamicDetailActivity");
        routers.put("district_flutter_dialog", "com.cyrotec.app.mass.ymt_main.activity.DistrictFluttertPopupActivity");
        routers.put("account_change_guide", "com.cyrotec.app.mass.ymt_main.activity.AccountChangeGuideActivity");
        routers.put("supplier_management_list_page", "com.cyrotec.app.mass.ymt_main.activity.MainActivity:1");
        routers.put("tab_chat", "com.cyrotec.app.mass.ymt_main.activity.MainActivity:2");
        routers.put("big_video_vertical", "com.cyrotec.app.mass.ymt_main.activity.BigVideoVerticalActivity");
        routers.put("open_push_setting", "com.cyrotec.app.mass.ymt_main.activity.NoticeSettingActivity");
        routers.put("ringtone_setting", "com.cyrotec.app.mass.ymt_main.activity.RingToneSettingActivity");
        routers.put("seller_main_page", "com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity");
        routers.put("square", "com.cyrotec.app.mass.ymt_main.activity.SquareActivity");
        routers.put("square_search_list", "com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity");
        routers.put("main_vertical_search", "com.cyrotec.app.mass.ymt_main.activity.MainVerticalSearchActivity");
        // Unlike the other keys, this one is camelCase and must be matched with that exact
        // spelling.
        routers.put("commonSetting", "com.cyrotec.app.mass.ymt_main.activity.CommonSettingsActivity");
        routers.put("page_auth_center", "com.cyrotec.app.mass.ymt_main.activity.AuthCenterActivity");
        routers.put("sub_ymt_main", "com.cyrotec.app.mass.ymt_main.activity.SubMainActivity");
        routers.put("open_recent_call_setting", "com.cyrotec.app.mass.ymt_main.activity.RecentCallSettingActivity");

    }
}
