/*
 * Owns the "DATA_VERSION" preferences, through which UniversalConfigManager stores its directory
 * path, version, timestamp and full-volume flag, and in which this class stores tag and main page
 * versions. It also copies a startup configuration bundled as a raw resource into app preferences.
 * copyStartupConfigData works only while the stored startup-config version differs from
 * appVersionCode. It parses the resource both as a JSONObject and through Gson, stores client
 * settings, tags, page tips and main page structures, and stores appVersionCode only when parsing
 * succeeded. For the main page structures it prefers bundled asset files read through
 * UniversalConfigManager.getYmtCacheConfig, and accepts one only if it parses as
 * MainPageStructResponse.
 */
package com.cyrotec.app.plugin.common.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.entity.UpdateConfigStartupEntity;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.AllStartupConfigDataEntity;
import com.cyrotec.app.plugin.common.entity.ClientConfigEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class UpdateConfigDataManager {

	@Nullable
	private static UpdateConfigDataManager instance = null;

	private List<com.cyrotec.app.mass.manager.UpdateConfigDataManager.IOnUpdateDataWatcher> updateDataWatchers = Collections.synchronizedList(new ArrayList<>());
	@Nullable
	private String configDataVersion;
	/**
	 * Opened once in the constructor; every caller of getConfigDataVersionSP gets this same
	 * object.
	 */
	private SharedPreferences configDataVersionPrefs;
	
	/**
	 * Name of the preferences file that the constructor opens in private mode.
	 */
	public static String CONFIG_DATA_VERSION_SP = "DATA_VERSION";
	public static String KEY_CLASS_DB_VERSION = "class_db_version";
	public static String KEY_CATEGORY_DB_VERSION = "category_db_version";
	public static String KEY_PRODUCT_DB_VERSION = "product_db_version";
	private static String clientConfigName = "CLIENT_CONFIG";
	private static String pageConfigName = "PAGE_CONFIG";
	private static String stringConfigName = "STRING_CONFIG";
	public static String USER_IDENTITY_CATEGORIES_VERSION = "user_id_categories_version";
	public static String TRADING_EVALUATION_QUESTIONS = "trading_evaluation_questions";
	public static String SELLER_MAIN_PAGE_FUNCTION_VERSION = "seller_main_page_function_version";
	public static String BUYER_MAIN_PAGE_FUNCTION_VERSION = "buyer_main_page_function_version";
	public static String YMT_TAGS_VERSION = "ymt_tags_config";
	public static String COMMON_COMPLAIN_REASON_VERSION = "client_report_version";
	private static String NEWS_COLUMN_MODULES = "news_column_modules";
	public static String WHOLESALE_MARKET_DATA_VERSION = "wholesale_market_data_version";
	public static String SUPPLY_PURCHASE_CONFIG_VERSION = "supply_purchase_config_version";
	public static String WEBVIEW_RESOURCE_CACHE_VERSION = "webview_resource_cache_version";
	public static String WEBVIEW_DNS_CACHE_VERSION = "webview_dns_cache_version";
	public static String BUYER_MAIN_PAGE_STRUCT_VERSION = "buyer_main_page_struct_version";
	public static String BUYER_MAIN_PAGE_STRUCT_CRM_VERSION = "buyer_main_page_struct_crm_version";
	public static String SELLER_MAIN_PAGE_STRUCT_VERSION = "seller_main_page_struct_version_ir";
	private static final String USER_GUIDE_VERSION = "user_guide_version";
	public static String COMMON_PAGE_TIPS_VERSION = "common_page_tips_version";
	/**
	 * Read once at class load; copyStartupConfigData compares it with the version stored in
	 * AppPreferences and stores it after a completed copy, so the copy repeats only when this
	 * value changes.
	 */
	private static final long appVersionCode = BaseYMTApp.getInstance().getConfigProvider().getExtraData();
	/**
	 * This key and the next two hold UniversalConfigManager's stored version, last server
	 * timestamp and full-volume flag.
	 */
	public static String UNIVERSAL_CONFIG_VERSION = "universal_config_version";//通用配置版本号
	public static String NEW_UPDATED_TIME = "new_updated_time";//刷新配置时间戳
	public static String IS_FULL_VOLUME_UNIVERSAL_CONFIG = "full_volume_universal_config";//是否全量更新通用配置
	public static String TITLE_TIPS_CONFIG = "titleTipsConfigs";//每个页面提示内容带链接的复用key

	/**
	 * Private, so instances come only from getInstance.
	 */
	private UpdateConfigDataManager(){
		configDataVersionPrefs = BaseYMTApp.getInstance().getSharedPreferences(CONFIG_DATA_VERSION_SP, Context.MODE_PRIVATE);
	}

	/**
	 * Copies the client settings from the bundled config into AppPreferences, one field at a time.
	 */
	private void saveClientConfig(ClientConfigEntity clientConfig) {
		AppPreferences.getInstance().setYmtTel(clientConfig.service_phone);
		
		AppPreferences.getInstance().setYxInit(clientConfig.init_yx);
		AppPreferences.getInstance().setOnlineStatInterval(clientConfig.online_stat_interval);
		AppPreferences.getInstance().setYxKey(clientConfig.yx_key);
		AppPreferences.getInstance().setYxId(clientConfig.yx_id);
	}

	
	/**
	 * Lazy singleton without locking.
	 */
	public static UpdateConfigDataManager getInstance() {
		if (instance == null) {
			instance = new UpdateConfigDataManager();
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void copyStartupConfigData() {
		AppPreferences appPref = AppPreferences.getInstance();
		
		// Does nothing when the stored version already equals appVersionCode.
		if (appPref.getLocalStartupConfigUpdateFileVersion() != appVersionCode) {
			// 读取打包的启动配置 raw 资源
			String response = FileUtil.readRawResourceToString(BaseYMTApp.getInstance().getResources(), 2131623989);

			AllStartupConfigDataEntity configEntity = null;
			JSONObject extraData = null;
			Gson mGson = new Gson();
			// The same text is parsed twice: as a JSONObject to pull out raw substrings, and
			// through Gson into the entity. A parse failure leaves configEntity null, so nothing
			// is stored and the next call tries again.
			try {
				extraData = new JSONObject(response);

				configEntity = mGson.fromJson(response, AllStartupConfigDataEntity.class);
			} catch (Exception e) {
				LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UpdateConfigDataManager");
				e.printStackTrace();
			}
			
			if (configEntity != null) {
				UpdateConfigStartupEntity updateConfig = configEntity.update_version;
				// One editor is reused; each apply below writes every edit made on it so far.
				SharedPreferences.Editor editor = getConfigDataVersionSP().edit();
				if (configEntity.client_config != null) {
					saveClientConfig(configEntity.client_config);
				}
				if (configEntity.ymt_tags != null) {
					if (extraData != null) {
						// Tags are stored as their raw JSON text from the parsed object, not
						// serialized again from the entity.
						String ymt_tags = extraData.optString("ymt_tags");
						if (ymt_tags != null) {
							appPref.setYmtTags(ymt_tags);
						}
					}
					// The tag version falls back to 0 when the bundle has no update_version
					// section.
					editor.putLong(YMT_TAGS_VERSION, updateConfig == null ? 0 : updateConfig.ymt_tags_config_version).apply();

				}
				if(configEntity.page_tips_config != null){
					// Page tips are serialized back to JSON and kept in AppPreferences under
					// TITLE_TIPS_CONFIG.
					appPref.putPreferenceString(UpdateConfigDataManager.TITLE_TIPS_CONFIG,
							JsonHelper.toJson3(configEntity.page_tips_config));
				}
				if(TextUtils.isEmpty(new YmtPluginPrefrences().getBuyerMainPageStruct())){//如果首页的全量没有拉取到
					// Prefers the bundled asset for this key; getYmtCacheConfig returns an empty
					// string when the asset is missing, which leads to the struct inside the raw
					// resource.
					String buyer_main_page_str = UniversalConfigManager.getInstance().getYmtCacheConfig("buyer_main_page_struct_crm");
					System.out.println("buyer_main_page_str = " + buyer_main_page_str);
					if(TextUtils.isEmpty(buyer_main_page_str)) {
						if (configEntity.buyer_main_page_struct != null) {
							new YmtPluginPrefrences().saveBuyerMainPageStruct(mGson.toJson(configEntity.buyer_main_page_struct));
						}
						// The version is set to "default" even when the raw resource has no buyer
						// struct.
						editor.putString(BUYER_MAIN_PAGE_STRUCT_CRM_VERSION,"default").apply();
					}else{
						try{
							// Parsing only checks the text; the result is discarded and the
							// original string is saved. On a parse failure nothing is saved and
							// the version is left as it was.
							JsonHelper.fromJson2(buyer_main_page_str, MainPageApi.MainPageStructResponse.class);
							new YmtPluginPrefrences().saveBuyerMainPageStruct(buyer_main_page_str);
							editor.putString(BUYER_MAIN_PAGE_STRUCT_CRM_VERSION,"default").apply();
						}catch (Exception e){
							LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UpdateConfigDataManager");
							e.printStackTrace();
							Trace.warnTraceDetail("buyer_main_page_struct", "buyer_main_page_struct json error", "com/ymt360/app/plugin/common/manager/UpdateConfigDataManager");
						}

					}
				}
				// Unlike the buyer structure, the seller structure is checked on every run, so a
				// valid asset replaces any saved one.
				String seller_main_page_str = UniversalConfigManager.getInstance().getYmtCacheConfig("seller_main_page_struct_crm");
				System.out.println("seller_main_page_str = " + seller_main_page_str);
				if(!TextUtils.isEmpty(seller_main_page_str)){
					try {
						JsonHelper.fromJson2(seller_main_page_str, MainPageApi.MainPageStructResponse.class);
						new YmtPluginPrefrences().saveSellerMainPageStruct(seller_main_page_str);
						// The seller structure version is set to 0 once the asset text is saved.
						editor.putLong(SELLER_MAIN_PAGE_STRUCT_VERSION, 0).apply();
					}catch (Exception e){
						LocalLog.log(e, "com/ymt360/app/plugin/common/manager/UpdateConfigDataManager");
						e.printStackTrace();
						Trace.warnTraceDetail("seller_main_page_struct", "seller_main_page_struct json error", "com/ymt360/app/plugin/common/manager/UpdateConfigDataManager");

					}
				}else{
					LogUtil.logArrowPair("seller_main_page_struct", "未拉取到卖货页面打包配置");
				}

				LogUtil.logDevOnly("copyStartupConfigData done");
				// Reached only when configEntity was parsed, so a failed copy is retried on the
				// next call.
				appPref.setLocalStartupConfigUpdateFileVersion(appVersionCode);
			}
		}
	}
	
	/**
	 * UniversalConfigManager reads and writes its directory path, version, timestamp and
	 * full-volume flag through this shared object.
	 */
	public SharedPreferences getConfigDataVersionSP() {
		return configDataVersionPrefs;
	}

}
