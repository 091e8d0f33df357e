/*
 * Fills a caller-supplied route table that maps short route keys to fully qualified activity class
 * names in this plugin's activity package. The map is only written, never read or cleared, so
 * existing entries with the same keys are replaced and all other entries are kept. Nothing here
 * checks that the named classes exist.
 */
package com.cyrotec.app.mass.user_auth.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_plugincontent implements IRouterCreator {

	@Override
	public void loadRouter(Map<String, String> routeTable) {

		// Keys are plain strings, and a later put with the same key would win. Within this method
		// each of the 21 keys appears only once, so the order of these lines has no effect.
		routeTable.put("head_line","com.cyrotec.app.mass.user_auth.activity.HeadLineActivity");
		routeTable.put("feige_video","com.cyrotec.app.mass.user_auth.activity.FeigeVideoActivity");
		routeTable.put("dynamic_detail","com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity");
		routeTable.put("live_channel","com.cyrotec.app.mass.user_auth.activity.LiveChannelActivity");
		routeTable.put("video_channel","com.cyrotec.app.mass.user_auth.activity.VideoChannelActivity");
		// hasMore shares UserDynamicDetailActivity with dynamic_detail, which shows that several
		// keys may point to one activity.
		routeTable.put("hasMore","com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity");
		routeTable.put("business_circle_search_result","com.cyrotec.app.mass.user_auth.activity.BusinessCircleSearchResultActivity");
		routeTable.put("user_dymanic","com.cyrotec.app.mass.user_auth.activity.UserDynamicInfoActivity");
		routeTable.put("video_tag_list","com.cyrotec.app.mass.user_auth.activity.VideoTagListActivity");
		routeTable.put("classify_dynamic","com.cyrotec.app.mass.user_auth.activity.UserClassifyDynamicActivity");
		routeTable.put("publish_treasure","com.cyrotec.app.mass.user_auth.activity.PublishTreasureActivity");
		routeTable.put("publish_forward","com.cyrotec.app.mass.user_auth.activity.PublishForwardActivity");
		routeTable.put("business_circle_search","com.cyrotec.app.mass.user_auth.activity.BusinessCircleSearchActivity");
		routeTable.put("video_result_list","com.cyrotec.app.mass.user_auth.activity.VideoSearchResultListActivity");
		// business_circle_dynamic, business_circle and head_line all open HeadLineActivity.
		routeTable.put("business_circle_dynamic","com.cyrotec.app.mass.user_auth.activity.HeadLineActivity");
		routeTable.put("new_farmer_video","com.cyrotec.app.mass.user_auth.activity.NewFarmerVideoActivity");
		routeTable.put("article_dynamic_detail","com.cyrotec.app.mass.user_auth.activity.UserArticleDetailActivity");
		routeTable.put("business_circle","com.cyrotec.app.mass.user_auth.activity.HeadLineActivity");
		routeTable.put("video_mvp","com.cyrotec.app.mass.user_auth.activity.VideoMVPActivity");
		// Class names are bare strings, so renaming an activity means changing its matching string
		// here as well.
		routeTable.put("ground_videos","com.cyrotec.app.mass.user_auth.activity.GroundPlayerActivity");
		routeTable.put("new_agriculture_video","com.cyrotec.app.mass.user_auth.activity.NewAgricultureActivity");
	}

}
