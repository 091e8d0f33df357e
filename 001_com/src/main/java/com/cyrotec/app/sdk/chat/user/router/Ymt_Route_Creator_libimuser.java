/*
 * Registers this module's pages with the router by adding route keys, each mapped to a fully
 * qualified activity class name, to the map passed in.
 */
package com.cyrotec.app.sdk.chat.user.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_libimuser implements IRouterCreator {

	@Override
	public void loadRouter(Map<String, String> routerMap) {

		// Map.put replaces any value already stored under the same key, so for a shared key the
		// entry put last is the one kept.
		routerMap.put("more_contacts_chat_settings", "com.cyrotec.app.sdk.chat.user.activity.MoreContactsChatSettingsActivity");
		routerMap.put("chat_history_search", "com.cyrotec.app.sdk.chat.user.activity.ChatHistorySearchActivity");
		routerMap.put("chatting_page_no_reply", "com.cyrotec.app.sdk.chat.user.activity.NativeChatNoReplyDetailActivity");
		routerMap.put("chat_detail_popup", "com.cyrotec.app.sdk.chat.user.activity.ChatPopupActivity");
		routerMap.put("native_chat", "com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity");
		routerMap.put("official_settings", "com.cyrotec.app.sdk.chat.user.activity.OfficialAccountSettingActivity");
		routerMap.put("auto_response_setting", "com.cyrotec.app.sdk.chat.user.activity.AutoResponseSettingActivity");//自动回复
	}
}
