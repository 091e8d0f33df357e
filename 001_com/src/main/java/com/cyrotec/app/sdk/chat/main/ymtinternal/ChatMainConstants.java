/*
 * Groups public static values: string and long forms of several negative codes, a page size, a
 * default type id, a tag and a key string, plus non-final strings and a page URL that stay mutable
 * for the whole process.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal;

public class ChatMainConstants {

	public static final String codeMinus3 = "-3";
	public static final String codeMinus4 = "-4";
	public static final String codeMinus5 = "-5";
	public static final String codeMinus6 = "-6";
	public static final String codeMinus7 = "-7";
	public static final String codeMinus8 = "-8";
	public static final String codeMinus9 = "-9";
	public static final String codeMinus1000 = "-1000";

	/**
	 * These five fields and sellerMessageListUrl are not final, so any caller can reassign them
	 * and every later reader sees the new value.
	 */
	public static String sessionValueOne = "";
	public static String sessionValueTwo = "";
	public static String sessionValueThree = "";
	public static String sessionValueFour = "";
	public static String sessionValueFive = "";

	//供应商消息列表页地址
	public static String sellerMessageListUrl = "ymtpage://com.cyrotec.app.mass/flutter?url=seller_message_list&title=\u4f9b\u5e94\u5546\u6d88\u606f";


	public static final long longCodeMinus3 = -3L;
	public static final long longCodeMinus4 = -4L;
	public static final long longCodeMinus5 = -5L;
	public static final long longCodeMinus9 = -9L;
	public static final long longCodeMinus1000 = -1000L;
	public static final String appTag = "yp";

	public static final int pageSize = 20;
	public static final Integer defaultTypeId = 13;
	public static final String inMainActivityKey = "is_in_mainactivity";

}
