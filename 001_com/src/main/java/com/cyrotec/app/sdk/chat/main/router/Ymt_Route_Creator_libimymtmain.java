/*
 * Adds one entry to the supplied route table, mapping the key news_center to a message list
 * activity's class name.
 */
package com.cyrotec.app.sdk.chat.main.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_libimymtmain implements IRouterCreator {
	@Override
	public void loadRouter(Map<String, String> routerTable) {
		routerTable.put("news_center", "com.cyrotec.app.sdk.chat.main.activity.MessageListActivity");
	}
}
