/*
 * Keeps the market plugin's small local state in one private SharedPreferences file named after
 * this class, reached through a single instance that is built when the class loads and opened with
 * MarketApp.getInstance() as its context. Plain strings, flags and dates are stored directly,
 * while the correction-tag and banner configs are stored as JSON through JsonHelper and parsed
 * back on read. Every write goes through apply(). Read price-news ids live in one comma-joined
 * string, and per-settlement show dates use one key per id.
 */
package com.cyrotec.app.mass.market;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.util.DateUtil;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MarketPrefrences extends YmtPluginPrefrences {

	private static final MarketPrefrences INSTANCE = new MarketPrefrences();

	/**
	 * Built once in the static block and reused whenever the catch in getJiuCuoTags reports an
	 * exception to EventHandler.
	 */
	private static JoinPoint.StaticPart exceptionStaticPart = null;

	static {
		// This block runs after INSTANCE is created, so the constructor runs while
		// exceptionStaticPart is still null; that is harmless only because the constructor does
		// not use it.
		initStaticParts();
	}

	private static void initStaticParts() {
		Factory factory = new Factory("MarketPrefrences.java", MarketPrefrences.class);
		exceptionStaticPart = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.market.MarketPrefrences", "java.lang.Throwable", "e"),
				71);
	}

	private SharedPreferences prefs;

	private Context context;

	private long timestamp;

	private static final String MARKET_HISTORY_KEY = "MARKET_HISTORY";

	private static final	String APPLY_URL_KEY = "applyUrl";
	private static final String CATEGORY_RESPONSE_KEY = "MarketCategoryResponse";


	private MarketPrefrences() {
		init(MarketApp.getInstance());
	}

	public static MarketPrefrences getInstance() {
		return INSTANCE;
	}

	/**
	 * Calling this again swaps in a new context, but the file name comes from
	 * getClass().getName(), so the same preferences file is reopened.
	 */
	public void init(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
	}

	/**
	 * 保存宝卖历史记录
	 */
	public void saveMarketHistory(String marketHistoryAppResponse){
		// apply() makes the new value visible to getMarketHistory at once and writes it to disk in
		// the background.
		prefs.edit().putString(MARKET_HISTORY_KEY,marketHistoryAppResponse).apply();
	}

	//保存申请url
	public void saveApplyUrl(String applyUrl){
		prefs.edit().putString(APPLY_URL_KEY,applyUrl).apply();
	}

	public String getApplyUrl(){
		// Returns null until saveApplyUrl has stored a value.
		return prefs.getString(APPLY_URL_KEY,null);
	}

	public String getMarketHistory(){
		return prefs.getString(MARKET_HISTORY_KEY,null);
	}

	private static final String JIUCUO_CONFIG_KEY = "jiucuo_config";

	/**
	 * 保存纠错标签
	 */
	public void saveJiuCuoConfig(MarketApi.MarketJiuCuoTagConfigResponse marketJiuCuoConfigResponse) {
		// Stored as JSON text so getJiuCuoTags can rebuild the response and read its result list.
		prefs.edit().putString(JIUCUO_CONFIG_KEY, JsonHelper.obj2json(marketJiuCuoConfigResponse)).apply();
	}

	public List<String> getJiuCuoTags() {

		// Any Throwable from reading, parsing or reading result is reported to EventHandler, and
		// the caller gets an empty list instead of the exception.
		try {
			return JsonHelper.json2obj(prefs.getString(JIUCUO_CONFIG_KEY, null), MarketApi.MarketJiuCuoTagConfigResponse.class).result;
		} catch (Throwable e) {
			JoinPoint joinPoint = Factory.makeJP(exceptionStaticPart, this, null, e);
			EventHandler.aspectOf().beforeException(joinPoint);
			e.getStackTrace();
			return new ArrayList<String>();
		}

	}

	private static final String BANNER_CONFIG_KEY = "market_banner_config";

	/**
	 * 保存行情Banner
	 *
	 */
	public void saveBannerConfig(MarketApi.MarketBannerResponse marketJiuCuoConfigResponse) {
		prefs.edit().putString(BANNER_CONFIG_KEY, JsonHelper.obj2json(marketJiuCuoConfigResponse)).apply();
	}

	/**
	 * 获取行情Banner
	 */
	public MarketApi.MarketBannerResponse getBannerConfig() {
		// Unlike getJiuCuoTags there is no catch here, so a parse failure reaches the caller.
		return JsonHelper.json2obj(prefs.getString(BANNER_CONFIG_KEY, null), MarketApi.MarketBannerResponse.class);
	}


	public static final String CHECK_SHOW_PAYED_HINT_KEY = "market-is-checkShow-payed-hint";

	public void clearCheckShowHint() {
		// Once this stores false, shouldCheckShowPayedHint stops returning its default of true.
		prefs.edit().putBoolean(CHECK_SHOW_PAYED_HINT_KEY, false).apply();
	}


	//default :true
	public boolean shouldCheckShowPayedHint() {
		return prefs.getBoolean(CHECK_SHOW_PAYED_HINT_KEY, true);
	}

	//默认-“”
	public static final String LAST_SHOW_DATE_KEY = "getLastShowDate";
	public String getLastShowDate(long settle_id) {
		// The key is the prefix plus the id, so settle_id 42 uses "getLastShowDate42"; an id with
		// no saved date gives "".
		return prefs.getString(LAST_SHOW_DATE_KEY + settle_id, "");
	}

	public void saveLastShowDate(long settle_id, String dateString) {
		prefs.edit().putString(LAST_SHOW_DATE_KEY + settle_id, dateString).apply();
	}

	public static final String READ_PRICE_NEWS_KEY = "ReadPriceNews";

	//判断是否已经读过行情新闻
	public boolean hasReadPriceNews(String price_news_id) {
		// Matching is by whole element: after marking "7" and "12" the stored text is ",7,12", the
		// split gives "", "7" and "12", so "12" matches and "1" does not. Because the split always
		// yields an empty element, an empty id counts as read.
		return Arrays.asList(prefs.getString(READ_PRICE_NEWS_KEY, "").split(",")).contains(price_news_id);
	}

	//标记已读
	public void markPriceNewsRead(String price_news_id) {
		String s = prefs.getString(READ_PRICE_NEWS_KEY, "");
		// Each call appends a comma and the id, even if the id is already there, so the string
		// only grows; nothing here trims it.
		prefs.edit().putString(READ_PRICE_NEWS_KEY, s + "," + price_news_id).apply();
	}

	public static final String LAST_CIRCLE_DATE_KEY = "last_circle_date";

	public boolean isCircleDateToday() {
		// Both sides use the "yy-MM-dd" pattern, so this is true only when saveCircleDate ran on
		// the same formatted day.
		return DateUtil.getTimeStamp(System.currentTimeMillis(),"yy-MM-dd").equals(prefs.getString(LAST_CIRCLE_DATE_KEY, ""));
	}

	public void saveCircleDate(){
		prefs.edit().putString(LAST_CIRCLE_DATE_KEY, DateUtil.getTimeStamp(System.currentTimeMillis(),"yy-MM-dd")).apply();
	}
}
