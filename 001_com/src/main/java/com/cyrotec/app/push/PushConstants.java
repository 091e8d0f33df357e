/*
 * Holds the constants shared by push handling: message type codes, auth error codes, intent extra
 * keys, unread-counter keys and page URLs built on YMTPAGE_SCHEME. Most are literals, but USER_ID
 * and DEFAULT_CHANNEL_ID are read from BaseYMTApp when this class is first loaded.
 */
package com.cyrotec.app.push;

import com.cyrotec.app.application.BaseYMTApp;

public class PushConstants {

	public static final int TYPE_SYSTEM_MESSAGE = 10;
	public static final int TYPE_CHAT_MESSAGE = 11;
	public static final int TYPE_ORDER_MESSAGE = 12;
	public static final int TYPE_TRANSFER_MESSAGE = 13;
	public static final int TYPE_PAYMENT_MESSAGE = 15;
	public static final int TYPE_NOTICE_MESSAGE = 36;
	public static final String YMTPAGE_SCHEME = "ymtpage";
	public static final String EVALUATE_TYPE = "evaluate";
	public static final int CODE_AUTH_FAILED = 401;
	public static final int CODE_LOGIN_REQUIRED = 402;
	public static String EXTRA_NOTIFICATION_TOPIC = "intent_notification_topic";
	public static String GO_TO_MAIN_ACTIVITY = "GO2MAINACTIVITY";
	public static final String URL_DAILY_RECOMMEND_USERS = "ymtpage://com.cyrotec.app.mass/daily_recommend_users";
	public static final String URL_USER_RECEIVED_COMMENTS = "ymtpage://com.cyrotec.app.mass/user_received_comments?customer_id="; //在这后面拼接上ID即可
	public static String EXTRA_NOTIFICATION_ID = "intent_notification_id";

	/**
	 * Evaluated once, when the class is first loaded; a customer id that changes afterwards is not
	 * reflected in this field.
	 */
	public static final long USER_ID = BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId();

	/**
	 * Also fixed at class load: debug mode selects 515718, otherwise 905061.
	 */
	public static final int DEFAULT_CHANNEL_ID = BaseYMTApp.getInstance().isDebugMode() ? 515718 : 905061;

	public static final String UNREAD_NEW_ADDED_FOCUS = "unread_new_added_focus";
	public static final String UNREAD_RECENT_CALLS = "unread_recent_calls";
	public static final String UNREAD_RECENT_CUSTOMER = "unread_recent_customer";

	public static String EXTRA_NOTIFICATION_ACTION = "intent_notification_action";

	public static String EXTRA_FROM_ROUTER = "from_router";
	public static String EXTRA_SCHEME_SOURCE = "intent_scheme_source";

	/**
	 * The same extras under the names the plugin screens read.
	 */
	public static final String EXTRA_COME_FROM = "from_router";
	/**
	 * These aliases repeat the literal strings. EXTRA_PUSH_FLAG, EXTRA_MSG_ID and
	 * INTENT_NOTIFICATION_ID equal EXTRA_NOTIFICATION_ID's initial value; EXTRA_PAGE_FROM and
	 * EXTRA_TOPIC match EXTRA_NOTIFICATION_TOPIC, and EXTRA_COME_FROM, EXTRA_ACTION and
	 * EXTRA_SRC_PAGE match their own counterparts. Because the originals are not final,
	 * reassigning one of them would break the match.
	 */
	public static final String EXTRA_PUSH_FLAG = "intent_notification_id";
	public static final String EXTRA_MSG_ID = "intent_notification_id";
	public static final String INTENT_NOTIFICATION_ID = "intent_notification_id";
	public static final String EXTRA_PAGE_FROM = "intent_notification_topic";
	public static final String EXTRA_TOPIC = "intent_notification_topic";
	public static final String EXTRA_ACTION = "intent_notification_action";
	public static final String EXTRA_SRC_PAGE = "intent_scheme_source";

}
