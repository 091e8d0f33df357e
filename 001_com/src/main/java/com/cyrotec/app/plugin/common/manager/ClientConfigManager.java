/*
 * Holds the server-sent client configuration in one static entity and exposes it through static
 * getters that fall back to built-in defaults while no configuration is loaded or a field is
 * missing. The entity is parsed from UniversalConfigManager's "client_config" entry, first by a
 * getInstance call that finds the entry non-empty and again on each "universal_config_update"
 * event. Each load copies a set of derived values into app preferences. Getters read the static
 * field directly and never load it themselves, so they return defaults until a load has happened.
 * The update event only reaches the manager once getInstance has registered it.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.ClientConfigEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackConfigEntity;
import com.cyrotec.app.plugin.common.entity.YmtCallEntity;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class ClientConfigManager {
    /**
     * Returned by getYMT_TEL when no config is loaded or service_phone is empty, and then also
     * what saveConfigInfoPrefs persists.
     */
    private static final String DEFAULT_YMT_TEL = "4001234567";
    /**
     * Shared by every getter; null until a non-empty "client_config" entry has been parsed, and
     * replaced as a whole on each update event.
     */
    private static ClientConfigEntity clientConfig;
    private static final String YMT_TEL_KEY = "ymt_tel";
    private static final String YX_ID_KEY = "yx_id";
    private static final String YX_KEY_KEY = "yx_key";
    private static final String YX_INIT_KEY = "yx_init";
    private static final String ONLINE_STAT_INTERVAL_KEY = "online_stat_interval";

    //供应资源用户标签
    public static final String AGRICULTURE_RESOURCE_USER_TAGS = "40,41,42";

    /**
     * Created lazily and bound to the event bus at creation.
     */
    private static ClientConfigManager instance;
    public static final String IDENTITY_URL = "http://www.account.shop.example/identity/auth/index.json";
    public static final String QUPAI_CONFIGS = "320x240x8x2";

    public static ClientConfigManager getInstance() {
        // Creation and binding happen once, so the update subscription is registered a single
        // time.
        if (null == instance) {
            instance = new ClientConfigManager();
            RxEvents.getInstance().binding(instance);
        }
        // Read on every call, so a config that appears after the first call is still loaded by a
        // later call.
        String client_config = UniversalConfigManager.getInstance().getYmtConfig("client_config");
        // Loads only while clientConfig is still null; after that, changes come only through
        // onConfigUpdate.
        if ((clientConfig == null) && !TextUtils.isEmpty(client_config)) {
            clientConfig = UniversalConfigManager.getInstance().getYmtConfigObj("client_config", ClientConfigEntity.class);
            saveConfigInfoPrefs();
        }
        return instance;
    }


    /**
     * An empty service_phone counts as missing: both "" and null give DEFAULT_YMT_TEL.
     */
    public static String getYMT_TEL() {
        if (null != clientConfig && !TextUtils.isEmpty(clientConfig.service_phone)) {
            return clientConfig.service_phone;
        } else {
            return DEFAULT_YMT_TEL;
        }
    }

    /**
     * Defaults to 1 with no config, which agrees with shouldInitYX returning true in that case.
     */
    public static int getYx_init() {
        if (null != clientConfig) {
            return clientConfig.init_yx;
        } else {
            return 1;
        }
    }

    @Nullable
    public static String getYx_key() {
        if (null != clientConfig && null != clientConfig.yx_key) {
            return clientConfig.yx_key;
        } else {
            return null;
        }
    }

    @Nullable
    public static String getYx_id() {
        if (null != clientConfig && clientConfig.yx_id != null) {
            return clientConfig.yx_id;
        } else {
            return null;
        }
    }

    /**
     * Non-positive values fall back: an entity value of 0 or -3 gives 5, while 30 is returned as
     * is.
     */
    public static long getOnline_stat_interval() {
        if (null != clientConfig && clientConfig.online_stat_interval > 0) {
            return clientConfig.online_stat_interval;
        } else {
            return 5;
        }
    }

    /**
     * Stores the getter results rather than raw entity fields, so defaults such as the service
     * phone or interval 5 are persisted when the server omits them. The last three writes go
     * straight to the base preferences through commit(), which writes synchronously.
     */
    public static void saveConfigInfoPrefs() {
        AppPreferences.getInstance().setYmtTel(getYMT_TEL());
        AppPreferences.getInstance().setYxInit(getYx_init());
        AppPreferences.getInstance().setOnlineStatInterval(getOnline_stat_interval());
        AppPreferences.getInstance().setYxKey(getYx_key());
        AppPreferences.getInstance().setYxId(getYx_id());
        AppPreferences.getInstance().setSplashSpace(getSplashSpace());
        AppPreferences.getInstance().setSplashDuration(getSplashDuration());
        setSplashCheckWait(getSplashCheckWait());
        setExamplePics(getExamplePics());
        setExampleText(getExampleText());
    }

    public static int getSplashSpace() {
        int splash_space = 0;
        if (clientConfig != null) {
            splash_space = clientConfig.splash_space;
        }
        return splash_space;
    }

    public static int getSplashDuration() {
        int splash_duration = 0;
        if (clientConfig != null) {
            splash_duration = clientConfig.splash_duration;
        }
        return splash_duration;
    }

    /**
     * 1000 is only the no-config default; once a config is loaded its value is returned, even 0.
     */
    public static int getSplashCheckWait() {
        int splash_wait_check = 1000;
        if (clientConfig != null) {
            splash_wait_check = clientConfig.splash_wait_check;
        }
        return splash_wait_check;
    }

    /**
     * The tag matches the one the event binder subscribes to. The JSON payload is not used; the
     * method re-reads the "client_config" entry instead. An empty entry leaves the previous config
     * and prefs untouched. Any exception is logged and swallowed, so clientConfig may already be
     * replaced when saving to prefs fails.
     */
    @Receive(tag = "universal_config_update")
    protected void onConfigUpdate(JSONObject jsonObject) {
        try {
            if (!TextUtils.isEmpty(UniversalConfigManager.getInstance().getYmtConfig("client_config"))) {
                clientConfig = UniversalConfigManager.getInstance().getYmtConfigObj("client_config", ClientConfigEntity.class);
                saveConfigInfoPrefs();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/ClientConfigManager");
            e.printStackTrace();
        }
    }

    /**
     * Once a config exists, only an init_yx of exactly 1 gives true; with none loaded the result
     * is true.
     */
    public static boolean shouldInitYX() {
        boolean should_init_yx = true;
        if (clientConfig != null) {
            should_init_yx = (clientConfig.init_yx == 1);
        }
        return should_init_yx;
    }

    @Nullable
    public static String howPublishMarketPaper() {
        if (clientConfig == null) {
            return null;
        }
        return clientConfig.how_publish_market_paper;
    }

    /**
     * False both when no config is loaded and when search_types is absent, the same as for a type
     * that is not listed.
     */
    public static boolean needUpdateType(String type) {
        if (clientConfig != null && clientConfig.search_types != null) {
            return clientConfig.search_types.contains(type);
        } else {
            return false;
        }
    }

    /**
     * Returns "" instead of null, so setExamplePics always writes a string.
     */
    public static String getExamplePics() {
        String example_pics = "";
        if (null != clientConfig && clientConfig.example_pics != null) {
            example_pics = clientConfig.example_pics;
        }
        return example_pics;
    }

    public static String getExampleText() {
        String example_txt = "";
        if (null != clientConfig && clientConfig.example_txt != null) {
            example_txt = clientConfig.example_txt;
        }
        return example_txt;
    }

    /**
     * These three setters use commit(), which blocks until written, and run from
     * saveConfigInfoPrefs on every load.
     */
    public static void setExamplePics(String examplePics) {
        AppPreferences.getInstance().getBasePrefs().edit().putString("key_example_pics",examplePics).commit();
    }

    public static void setExampleText(String exampleText) {
        AppPreferences.getInstance().getBasePrefs().edit().putString("key_example_text",exampleText).commit();
    }

    public static void setSplashCheckWait(int splashCheckWait) {
        AppPreferences.getInstance().getBasePrefs().edit().putInt("key_splash_check_wait",splashCheckWait).commit();
    }

    @Nullable
    public static YaTrackConfigEntity getYaTrackConfigEntity() {
        if (clientConfig != null) {
            return clientConfig.ya_track_config_entity;
        }
        return null;
    }

    /**
     * 0 while no config is loaded.
     */
    public static int getUpdateHostVersion() {
        if (clientConfig != null) {
            return clientConfig.update_host_version;
        }
        return 0;
    }

    @Nullable
    public static YmtCallEntity getYmtPhones() {
        if (clientConfig != null && clientConfig.ymt_phones != null) {
            return clientConfig.ymt_phones;
        }
        return null;
    }

    @Nullable
    public static String getChatComplainUrl() {
        if (clientConfig != null && clientConfig.chat_complain_url != null) {
            return clientConfig.chat_complain_url;
        } else {
            return null;
        }
    }

    /**
     * Debug mode always uses the default icon, whatever the server sent. In release builds an
     * empty or null share_app_icon also falls back.
     */
    public static String getShare_app_icon() {
        if (BaseYMTApp.getInstance().isDebugMode()) {
            return DEFAULT_SHARE_APP_ICON;
        }
        if (null == clientConfig) {
            return DEFAULT_SHARE_APP_ICON;
        }

        if (!TextUtils.isEmpty(clientConfig.share_app_icon)) {
            return clientConfig.share_app_icon;
        } else {
            return DEFAULT_SHARE_APP_ICON;
        }
    }

    /**默认分享图标地址*/
    public final static String DEFAULT_SHARE_APP_ICON = BaseYMTApp.getInstance().isDebugMode() ? "http://appstatic.dev.market.example/app/img/share/app_icon.png" : "http://s2.market.example/app/img/share/app_icon.png";

    public static boolean getVideoRecordSwitch() {
        boolean video_record_display = false;
        if (null != clientConfig && clientConfig.video_record_display == 1) {
            video_record_display = true;
        }
        return video_record_display;
    }

    /**
     * Only null falls back to DEFAULT_MAIN_TABS; an empty string from the server is returned
     * unchanged.
     */
    public static String getMainTabs() {
        String main_tabs = DEFAULT_MAIN_TABS;
        if (null != clientConfig && null != clientConfig.main_tabs) {
            main_tabs = clientConfig.main_tabs;
        }
        return main_tabs;
    }

    /**默认Tab名称*/
    public final static String DEFAULT_MAIN_TABS = "我要买|我要卖|生意圈|聊一聊|我的";

    public static boolean getVoiceSwitch() {
        boolean voice_display = false;
        if (null != clientConfig && clientConfig.voice_display == 1) {
            voice_display = true;
        }
        return voice_display;
    }

    @Nullable
    public static Map<String, FeedbackViewManager.TabViewConfig> getMovableViewConfig() {
        if (null == clientConfig) {
            return null;
        }
        return clientConfig.movable_view_config;
    }

    @Nullable
    public static String getReleasegoodsTitle() {
        if (null != clientConfig) {
            return clientConfig.releasegoods_title;
        } else {
            return null;
        }
    }

    @Nullable
    public static String getUserCardComplainUrl() {
        if (null != clientConfig && null != clientConfig.user_card_complain_url) {
            return clientConfig.user_card_complain_url;
        } else {
            return null;
        }
    }

    /**
     * Non-positive values fall back: 0 gives 3500, while 5000 stays 5000.
     */
    public static int getBannerSwitchTime() {
        int banner_switch_time = 3500;
        if (null != clientConfig && clientConfig.banner_switch_time > 0) {
            banner_switch_time = clientConfig.banner_switch_time;
        }
        return banner_switch_time;
    }

    public static boolean getOnlyWifiAutoDown() {
        boolean only_wifi_auto_down = false;
        if (null != clientConfig) {
            only_wifi_auto_down = clientConfig.only_wifi_auto_down;
        }
        return only_wifi_auto_down;
    }

    /**
     * The bid-ad getters return "" rather than null when either the config or the field is
     * missing.
     */
    public static String getBidAdCommenQuestion() {
        if (clientConfig != null && clientConfig.bid_ad_commen_question_url != null) {
            return clientConfig.bid_ad_commen_question_url;
        }
        return "";
    }

    public static String getBidAdServicePhone() {
        if (clientConfig != null && clientConfig.bid_ad_service_phone != null) {
            return clientConfig.bid_ad_service_phone;
        }
        return "";
    }

    public static String getBidAdOtherProduct() {
        if (clientConfig != null && clientConfig.bid_ad_other_product_url != null) {
            return clientConfig.bid_ad_other_product_url;
        }
        return "";
    }

    public static String getBidAdImgUrl() {
        if (clientConfig != null && clientConfig.bid_ad_publish_img_url != null) {
            return clientConfig.bid_ad_publish_img_url;
        }
        return "";
    }

    public static String getBidAdBannerUrl() {
        if (clientConfig != null && clientConfig.bid_ad_banner_target_url != null) {
            return clientConfig.bid_ad_banner_target_url;
        }
        return "";
    }

    @Nullable
    public static JSONObject getAdPosition() {
        if (clientConfig != null) {
            return clientConfig.ymt_ad_position;
        }
        return null;
    }

    /**
     * An empty or null qupai_configs falls back to QUPAI_CONFIGS.
     */
    public static String getQupaiConfigs() {
        if (null != clientConfig && !TextUtils.isEmpty(clientConfig.qupai_configs)) {
            return clientConfig.qupai_configs;
        } else {
            return QUPAI_CONFIGS;
        }
    }

    /**
     * Null whenever no config is loaded, even in debug mode. The local string resource replaces
     * only an empty value, and only in debug builds.
     */
    @Nullable
    public static String getFeedbackPages() {
        if (clientConfig == null) {
            return null;
        }
        String feed_back_page = clientConfig.feed_back_page;
        if (BaseYMTApp.getInstance().isDebugMode() && TextUtils.isEmpty(feed_back_page)) {
            feed_back_page = BaseYMTApp.getInstance().getString(R.string.local_feedback_pages);
        }
        return feed_back_page;
    }

    /**
     * Debug mode ignores the server value and always returns the debug default. Release builds use
     * the server value when it is non-empty.
     */
    public static String getLogisticsHelperUrl() {
        String url = DEFAULT_LOGISTICS_HELPER_URL;
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            if (null != clientConfig && !TextUtils.isEmpty(clientConfig.logistics_helper_url)) {
                url = clientConfig.logistics_helper_url;
            }
        }
        return url;
    }

    /**
     * Same result as getLogisticsHelperUrl.
     */
    public static String getLogisticsHelperUrl2() {
        return getLogisticsHelperUrl();
    }

    /**
     * The apply-signed, purchaser-shop share and shop-status URLs come from the server config
     * only; they are "" while none is loaded.
     */
    public static String getApplySignedUrl() {
        return clientConfig != null && clientConfig.apply_signed_url != null ? clientConfig.apply_signed_url : "";
    }

    public static String getSharePurchaserShopUrl() {
        return clientConfig != null && clientConfig.share_purchaser_shop_url != null ? clientConfig.share_purchaser_shop_url : "";
    }

    public static String getProviderShopStatusInfoUrl() {
        return clientConfig != null && clientConfig.provider_shop_status_info_url != null ? clientConfig.provider_shop_status_info_url : "";
    }

    /**
     * Like the other debug-dependent defaults, this is evaluated once at class initialisation,
     * which calls BaseYMTApp.getInstance(). The app instance must therefore exist before this
     * class is first used.
     */
    public final static String DEFAULT_LOGISTICS_HELPER_URL = BaseYMTApp.getInstance().isDebugMode() ? "http://app.dev.market.example/wuliu" : "http://app.market.example/wuliu";

    public static final String DEFAULT_HELP_CENTER_URL = "http://zixun.shop.example/jczx/47_1.html?no_head=1";

    /**
     * Same debug rule as the logistics URL: the server value is used only in release builds and
     * only when non-empty.
     */
    public static String getHelpCenterUrl() {
        String url = DEFAULT_HELP_CENTER_URL;
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            if (clientConfig != null && clientConfig.help_center != null && !TextUtils.isEmpty(clientConfig.help_center)) {
                url = clientConfig.help_center;
            }
        }
        return url;
    }


    public static final String DEFAULT_CREDITS_SHOP_URL = "http://www.account.shop.example/score/appmall/mall?from=ucenter&no_head=1";

    /**
     * 积分商城
     */
    public static String getCreditsShopUrl() {
        // Unlike the help-center URL, the server value applies in debug mode too.
        String url = DEFAULT_CREDITS_SHOP_URL;
        if (null != clientConfig && !TextUtils.isEmpty(clientConfig.score_shop)) {
            url = clientConfig.score_shop;
        }
        return url;
    }

    /**
     * 供应资源用户标签
     */
    public static String getAgricultureResourceUserTags() {
        if (clientConfig != null && !TextUtils.isEmpty(clientConfig.agriculture_resource_user_tags)) {
            return clientConfig.agriculture_resource_user_tags;
        } else {
            return AGRICULTURE_RESOURCE_USER_TAGS;
        }
    }

    public static String getIdentityUrl() {
        if (clientConfig != null && !TextUtils.isEmpty(clientConfig.identity_url)) {
            return clientConfig.identity_url;
        } else {
            return IDENTITY_URL;
        }
    }

    public static final String MY_PRIVILEGES_URL = BaseYMTApp.getInstance().isDebugMode() ? "http://qa04.market.example/store/call/init.json?id=index_myvip" : "http://www.account.shop.example/store/call/init.json?id=index_myvip";

    /**
     * Falls back to MY_PRIVILEGES_URL, whose host was chosen by debug mode at class
     * initialisation.
     */
    public static String getMyPrivilegesUrl() {
        if (clientConfig != null && !TextUtils.isEmpty(clientConfig.my_privileges_url)) {
            return clientConfig.my_privileges_url;
        } else {
            return MY_PRIVILEGES_URL;
        }
    }

    /**
     * With no config, a new empty set is returned. Once a config is loaded, the entity's set is
     * returned directly, so the result is null if that field is absent.
     */
    @Nullable
    public static HashSet<Long> getOfficalIds() {
        if (clientConfig != null) {
            return clientConfig.ymt_offical_ids;
        }
        return new HashSet<Long>();
    }
}
