/*
 * Fills the given map with four route names, each mapped to an activity class name, so a router
 * can resolve a name such as "live_play" to the activity to start. put overwrites any entry
 * already stored under the same key.
 */
package com.cyrotec.app.mass.live.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginlive implements IRouterCreator {
	public  void loadRouter(Map<String,String> map) {
	  map.put("screen_publish","com.cyrotec.app.mass.live.activity.ScreenPublishActivity");
	  map.put("live_play","com.cyrotec.app.mass.live.activity.LivePlayerActivity");
	  map.put("screen_player","com.cyrotec.app.mass.live.activity.ScreenPlayerActivity");
	  map.put("live_create","com.cyrotec.app.mass.live.activity.LivePublisherActivity");
	}
}
