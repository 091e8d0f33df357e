/*
 * Stores the plugin layer's settings and cached data in Android SharedPreferences through one
 * lazily created shared instance. Most values live in the store named by PREFS_NAME, which is used
 * directly through sPreferences and as observables through sRxPreferences. Page structures and
 * complaint reasons go to the base app store from BaseAppPreferences, and advert maps go to a
 * store of their own. Lists and maps become JSON text through JsonHelper or Gson on save and are
 * parsed back on read. The web cookie is encrypted and kept per customer id. Generic getters and
 * save overloads give callers access to arbitrary keys in the main store.
 */
package com.cyrotec.app.plugin.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.entity.HotWordEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.SecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class YmtPluginPrefrences {
    private static final String findNewsNumKey = "user_find_news_num";
    private static final String findNewsHeadKey = "user_find_news_head";
    private static final String advertDataKey = "advert_data";
    private static final String advertKeyPrefix = "advert_";
    private static final String hotNewsNumKey = "user_hot_news_num";
    private static final String hotNewsHeadKey = "user_hot_news_head";
    private static final String unreadNewsKey = "user_unread_news";
    private static final String buyerMainPageStructKey = "buyer_main_page_struct_crm";
    private static final String businessCircleTabKey = "business_circle_tab";
    private static final String businessCircleTopActionKey = "business_circle_top_action";
    private static final String businessCircleHotWordKey = "business_circle_hot_word";
    private static final String userDynamicUrlKey = "user_dynamic_url";
    private static final String searchSuggestUrlKey = "search_suggest_url";
    private static final String businessCircleUpdateRedKey = "business_circle_update_red";
    private static final String twoDialogNewKey = "two_dialog_new";
    private static final String liveChannelTabKey = "live_channel_tab";
    private static final String businessCircleAvatarRedKey = "business_circle_avatar_red";
    private static final String businessCircleTipKey = "business_circle_tip";
    private static final String unreadCommentMsgNumKey = "unread_comment_msg_num";
    /**
     * Public so callers can pass it to the generic getters; saveUserVideoImage writes either JSON
     * or an empty string under it.
     */
    public static String USER_IMAGE_VIDEO = "user_image_video";//用户选择视频和图片
    private static final String sellerTabNameKey = "seller_tab_name";
    private static final String zhuayuDownloadKey = "key_zhuayu_dwonload";
    private static final String hasZhuayuDownloadKey = "has_zhuayu_dwonload";
    private static final String userRoleServerKey = "KEY_USER_ROLE_SERVER";
    private static final String userLastIdentityKey = "user_last_identity";
    private static final String complainReasonsKey = "common_complain_reasons";

    public static String WEBVIEW_DNS_CACHE_VERSION = "webview_dns_cache_version";
    public static String WEBVIEW_RESOURCE_CACHE_VERSION = "webview_resource_cache_version";

    /**
     * Once getInstance has created it, this is held for the life of the process.
     */
    private static YmtPluginPrefrences instance = null;
    /**
     * PREFS_NAME is a compile-time constant, so it already holds its value when this initializer
     * runs, even though it is declared below.
     */
    protected RxPrefrences sRxPreferences = RxPrefrences
            .create(PREFS_NAME);//业务模块保存prefrence的操作类
    /**
     * Mode 0 is Context.MODE_PRIVATE; most of the typed getters and setters in this class use this
     * store.
     */
    protected SharedPreferences sPreferences = BaseYMTApp.getInstance()
            .getSharedPreferences(PREFS_NAME, 0);
    /**
     * This runs during construction, so BaseAppPreferences must already hold its preferences when
     * getInstance first creates the instance.
     */
    protected SharedPreferences basePreferences = getSharedBasePrefs();

    public static final String PREFS_NAME = "com.cyrotec.app.mass.prefs";

    public static final String WEBVIEW_COOKIE = "webview_cookie";

    public static final String IS_FINISH_MAIN_ACTIVITY = "isFinishMainActivity";//是否finish mainactivity

    public static final String HAS_OPENED_MY_SHARE = "has_opened_my_share";

    public static final String KEY_SELLER_MAIN_PAGE_STRUCT = "seller_main_page_struct";

    public static final String IS_SAVE_TRAFFIC = "isSaveTraffic";

    public static final String VIDEO_UPLOAD_TYPE = "video_upload_type";

    public static final String OFFICIAL_COUNT_LISTS = "official_count_lists";

    public static final String OFFICIAL_MSG_SORT_LISTS = "official_msg_sort_lists";

    private boolean flagOne;

    private boolean flagTwo;

    public static final String AD_SAVE_DATE = "ad_save_date";//保存广告原始时间戳
    /**
     * A separate store used only for advert maps, so clearAdData can wipe every advert entry
     * without touching any other setting.
     */
    private SharedPreferences advertPreferences = BaseYMTApp.getInstance()
            .getSharedPreferences("com.cyrotec.app.mass.ymt_main.YmtMainPrefrences" + advertDataKey, 0);

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static YmtPluginPrefrences getInstance() {
        if (null == instance) {
            instance = new YmtPluginPrefrences();
        }

        return instance;
    }


    public int getFindDynamicNews() {
        return sPreferences.getInt(findNewsNumKey, 0);
    }

    /**
     * Each of the two edits is committed synchronously on its own, so both the count and the head
     * url are cleared on disk before this returns.
     */
    public void zeroFindDynamic() {
        sPreferences.edit().putInt(findNewsNumKey, 0).commit();
        sPreferences.edit().putString(findNewsHeadKey, "").commit();
    }

    public int getUpdateRed() {
        return sPreferences.getInt(businessCircleUpdateRedKey, 0);
    }
    public void saveUpdateRed(int num) {
        sPreferences.edit().putInt(businessCircleUpdateRedKey, num).apply();
    }
    public List<ChannelTadItem> getLiveChannelTad() {
        // Reads the JSON list that setLiveChannelTad wrote; when the key is absent, JsonHelper
        // receives an empty string.
        return JsonHelper.parseList(sPreferences.getString(liveChannelTabKey, ""), ChannelTadItem[].class);
    }
    public void setLiveChannelTad(List<ChannelTadItem> tad) {
        String str = JsonHelper.toJson3(tad);
        sPreferences.edit().putString(liveChannelTabKey,str).apply();
    }

    public int getBusinessAvatarRed() {
        return sPreferences.getInt(businessCircleAvatarRedKey, 0);
    }
    public void saveBusinessAvatarRed(int num) {
        sPreferences.edit().putInt(businessCircleAvatarRedKey, num).apply();
    }

    public String getSearchSuggestUrl() {
        return sPreferences.getString(searchSuggestUrlKey, "");
    }
    public void setSearchSuggestUrl(String str) {
        sPreferences.edit().putString(searchSuggestUrlKey, str).apply();
    }

    public String getUserDynamicUrl() {
        return sPreferences.getString(userDynamicUrlKey, "");
    }
    public void setUserDynamicUrl(String str) {
        sPreferences.edit().putString(userDynamicUrlKey, str).apply();
    }

    public List<HotWordEntity> getBusinessCircleHotWord() {
        return JsonHelper.parseList(sPreferences.getString(businessCircleHotWordKey, ""), HotWordEntity[].class);
    }

    public void setBusinessCircleHotWord(List<HotWordEntity> actionEntities) {
        String str = JsonHelper.toJson3(actionEntities);
        sPreferences.edit().putString(businessCircleHotWordKey,str).apply();
    }
    public List<QuickBuyEntity> getBusinessCircleTopAction() {
        return JsonHelper.parseList(sPreferences.getString(businessCircleTopActionKey, ""), QuickBuyEntity[].class);
    }
    public void setBusinessCircleTopAction(List<QuickBuyEntity> actionEntities) {
        String str = JsonHelper.toJson3(actionEntities);
        sPreferences.edit().putString(businessCircleTopActionKey,str).apply();
    }

    public List<ChannelTadItem> getBusinessCircleTad() {
        return JsonHelper.parseList(sPreferences.getString(businessCircleTabKey, ""), ChannelTadItem[].class);
    }
    public void setBusinessCircleTad(List<ChannelTadItem> datas) {
        String str = JsonHelper.toJson3(datas);
        sPreferences.edit().putString(businessCircleTabKey,str).apply();
    }


    /**
     * Page structures are kept in the base app store, not in sPreferences; saveBuyerMainPageStruct
     * writes this one.
     */
    public String getBuyerMainPageStruct() {
        return basePreferences.getString(buyerMainPageStructKey, "");
    }

    public int getIsShowDynamicTip(){
        return sPreferences.getInt(businessCircleTipKey, 0);
    }
    public void saveIsShowDynamicTip(int tag) {
        sPreferences.edit().putInt(businessCircleTipKey, tag).apply();
    }

    public int getTwoDialogNew() {
        return sPreferences.getInt(twoDialogNewKey, 0);
    }

    public void saveTwoDialogNew(int value) {
        sPreferences.edit().putInt(twoDialogNewKey, value).apply();
    }

    public int getUnReadNews() {
        return sPreferences.getInt(unreadNewsKey, 0);
    }

    public void saveUnReadNews(int value) {
        sPreferences.edit().putInt(unreadNewsKey, value).apply();
    }


    /**
     * The count and the head url are written in two separate asynchronous edits, and a null
     * headUrl leaves the previous head url in place.
     */
    public void saveFindDynamic(int num, String headUrl) {
        sPreferences.edit().putInt(findNewsNumKey, num).apply();
        if (headUrl != null) {
            sPreferences.edit().putString(findNewsHeadKey, headUrl).apply();
        }
    }


    public int getHotDynamicNews() {
        return sPreferences.getInt(hotNewsNumKey, 0);
    }

    public void zeroHotDynamic() {
        sPreferences.edit().putInt(hotNewsNumKey, 0).commit();
        sPreferences.edit().putString(hotNewsHeadKey, "").commit();
    }


    /**
     * Follows the same rules as saveFindDynamic but uses the hot news keys, which zeroHotDynamic
     * resets.
     */
    public void saveHotDynamic(int num, String headUrl) {
        sPreferences.edit().putInt(hotNewsNumKey, num).apply();
        if (headUrl != null) {
            sPreferences.edit().putString(hotNewsHeadKey, headUrl).apply();
        }
    }


    /**
     * The key is advertKeyPrefix followed by the url, so url "home" gives key "advert_home", and
     * the map is stored as Gson JSON in the advert store.
     */
    public void saveAdData(String url, HashMap<Long, AdMateriel> ads) {
        advertPreferences.edit().putString(advertKeyPrefix + url, new Gson().toJson(ads)).apply();
    }

    public HashMap<Long, AdMateriel> getAdData(String url) {
        // An absent key yields an empty string, for which Gson returns null, so callers get null
        // when nothing was saved for this url.
        String jsonStringAdData = advertPreferences.getString(advertKeyPrefix + url, "");

        // The TypeToken keeps the generic types, so map keys stored as JSON text come back as Long
        // and values come back as AdMateriel.
        return new Gson().fromJson(jsonStringAdData, new TypeToken<HashMap<Long, AdMateriel>>() {
        }.getType());
    }

    /**
     * The id-keyed form of saveAdData: id 42 gives key "advert_42", the same entry a url of "42"
     * would use.
     */
    public void saveAdData(long id, HashMap<Long, AdMateriel> ds) {
        advertPreferences.edit().putString(advertKeyPrefix + id, new Gson().toJson(ds)).apply();
    }

    /**
     * Reads what saveAdData(long, ...) wrote and returns null when nothing is stored for that id.
     */
    public HashMap<Long, AdMateriel> getAdData(long id) {
        String jsonStringAdData = advertPreferences.getString(advertKeyPrefix + id, "");

        return new Gson().fromJson(jsonStringAdData, new TypeToken<HashMap<Long, AdMateriel>>() {
        }.getType());
    }

    @SuppressLint("CommitPrefEdits")
    public void clearAdData() {
        // Removes every entry in the advert store, url-keyed and id-keyed alike, and commits
        // synchronously; the lint suppression covers the chained edit call.
        advertPreferences.edit().clear().commit();
    }

    /**
     * The timestamp lives in the main store rather than the advert store, so clearAdData does not
     * reset it.
     */
    public void saveAdInitTime(long initTime) {
        sPreferences.edit().putLong(AD_SAVE_DATE, initTime).apply();
    }

    public long getAdInitTime() {
        return sPreferences.getLong(AD_SAVE_DATE, 0l);
    }


    public int getChatMovableX() {
        // Until saveChatMovableX stores a value, the default x is the screen width from
        // DisplayUtil less 32, so a width of 1080 gives 1048.
        return sPreferences.getInt("ChatMovableX", DisplayUtil.getScreenWidth() - 32);
    }

    public void saveChatMovableX(int x) {
        sPreferences.edit().putInt("ChatMovableX", x).apply();
    }

    public void saveChatMovableY(int y) {
        sPreferences.edit().putInt("ChatMovableY", y).apply();
    }

    public int getChatMovableY() {
        // The default y is 80% of the screen height truncated to int, so a height of 1920 gives
        // 1536.
        return sPreferences.getInt("ChatMovableY", (int) (DisplayUtil.getScreenHeight() * 0.8));
    }

    /*获取Cookie*/
    public String getCookie() {
        // The key is WEBVIEW_COOKIE followed by the current customer id, so each customer has a
        // separate encrypted cookie; an empty stored value skips decryption and returns an empty
        // string.
        String temp = sPreferences.getString(WEBVIEW_COOKIE + UserInfoManager.getInstance().getCustomerId(), "");
        if (!TextUtils.isEmpty(temp)) {
            return valueFromSecureValue(temp);
        }
        return "";
    }

    public void saveCookie(String cookie) {
        // Encrypts the cookie and stores it under the customer-specific key, then removes any
        // value under the bare WEBVIEW_COOKIE key; both steps commit synchronously.
        sPreferences.edit().putString(WEBVIEW_COOKIE + UserInfoManager.getInstance().getCustomerId(), secureValue(cookie)).commit();
        sPreferences.edit().remove(WEBVIEW_COOKIE).commit();
    }

    /**
     * 加密方法
     */
    public String secureValue(String key) {
        // saveCookie passes the cookie through here before writing it, and getCookie reverses the
        // step through valueFromSecureValue.
        return SecurityUtil.encryptWithDerivedKey(key);
    }

    /**
     * 解密方法
     */
    public String valueFromSecureValue(String secureKey) {
        return SecurityUtil.decryptWithDerivedKey(secureKey);
    }

    /**
     * 计算秘钥
     */
    public String secureNameForKey(String key) {
        return SecurityUtil.hmacWithDerivedKey(key);
    }

    public Observable<Integer> getUnreadCommentMsgNum() {
        // Read through sRxPreferences and returned as an Observable, with 0 as the default when
        // the key is absent.
        return sRxPreferences.getInt(unreadCommentMsgNumKey, 0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setUnreadCommentMsgNum(int currentUnReadMsgNums) {
        // @TargetApi affects only lint checks; the value is written through sRxPreferences, not
        // sPreferences.
        sRxPreferences.put(unreadCommentMsgNumKey, currentUnReadMsgNums);
    }

    /**
     * 保存用户图片视频信息
     */
    public void saveUserVideoImage(List<VideoPicUploadEntity> data) {
        String str;
        // A null or empty list is stored as an empty string instead of being serialized.
        if (data == null || data.size() == 0) {
            str = "";
        } else {
            str = JsonHelper.toJson3(data);
        }
        sPreferences.edit().putString(USER_IMAGE_VIDEO, str).apply();
    }

    /**
     * 获取用户图片视频信息
     */
    public List<VideoPicUploadEntity> getUserVideoImage() {
        return JsonHelper.parseList(sPreferences.getString(USER_IMAGE_VIDEO, "")
                , VideoPicUploadEntity[].class);
    }

    public int getSellerTabName() {
        return sPreferences.getInt(sellerTabNameKey, 0);
    }

    public void saveSellerTabName(int value) {
        sPreferences.edit().putInt(sellerTabNameKey, value).apply();
    }

    public int getBusinessCircleIsReplyCommentBtn() {
        // The key is a public static field declared just below; it is initialized when the class
        // loads, so it is set before any instance method runs.
        return sPreferences.getInt(BUSINESS_CIRCLE_IS_REPLY_COMMENT_BTN, 0);
    }

    public static String BUSINESS_CIRCLE_IS_REPLY_COMMENT_BTN = "is_reply_comment_btn";

    public void setBusinessCircleIsReplyCommentBtn(int value) {
        sPreferences.edit().putInt(BUSINESS_CIRCLE_IS_REPLY_COMMENT_BTN, value).apply();
    }

    public Observable<String> getDownLoadApk() {
        return sRxPreferences.getString(zhuayuDownloadKey, "");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveDownLoadApk(String url) {
        sRxPreferences.put(zhuayuDownloadKey, url);
    }

    public int getHasDownLoadZY() {
        return sPreferences.getInt(hasZhuayuDownloadKey, 0);
    }

    public void saveHasDownLoadZY(int i) {
        sPreferences.edit().putInt(hasZhuayuDownloadKey, i).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        if (null != sPreferences) {
            return sPreferences.getBoolean(key, defValue);
        }

        return false;
    }

    public boolean getBool(String key) {
        if (null != sPreferences) {
            return sPreferences.getBoolean(key, false);
        }

        return false;
    }


    public int getInt(String key, int defValue) {
        if (null != sPreferences) {
            return sPreferences.getInt(key, defValue);
        }

        return 0;
    }

    public int getInt(String key) {
        // Delegates with a default of 0, so an absent key and a stored 0 read the same.
        return getInt(key, 0);
    }

    public long getLong(String key, long defValue) {
        if (null != sPreferences) {
            return sPreferences.getLong(key, defValue);
        }

        return 0;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Nullable
    public String getString(String key, String defValue) {
        if (null != sPreferences) {
            return sPreferences.getString(key, defValue);
        }

        return null;
    }

    @Nullable
    public String getString(String key) {
        // With an empty default, an absent key reads as an empty string.
        return getString(key, "");
    }

    /**
     * 获取登录身份角色
     */
    public String getPortraitRole() {
        // When no role has been saved, this falls back to the current role from UserInfoManager,
        // which is looked up on each call.
        return sPreferences.getString(userRoleServerKey, UserInfoManager.getInstance().getUserRole());
    }

    /**
     * 保存登录身份角色
     */
    public void savePortraitRole(String role) {
        sPreferences.edit().putString(userRoleServerKey, role).apply();
    }

    public void setIsFinishMainActivity(boolean b) {
        // Committed synchronously, so the flag is on disk before the caller continues.
        sPreferences.edit().putBoolean(IS_FINISH_MAIN_ACTIVITY, b).commit();
    }

    public boolean isFinishMainActivity(){
        return sPreferences.getBoolean(IS_FINISH_MAIN_ACTIVITY, false);
    }

    public void saveString(String key, String value) {
        // Unlike save(String, String), this method does not check sPreferences for null before
        // writing.
        sPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, String value) {
        if (null != sPreferences) {
            sPreferences.edit().putString(key, value).apply();
        }
    }

    public void save(String key, int value) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(key, value).apply();
        }
    }

    public void save(String key, long value) {
        if (null != sPreferences) {
            sPreferences.edit().putLong(key, value).apply();
        }
    }

    public void save(String key, boolean value) {
        if (null != sPreferences) {
            sPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public void saveBuyerMainPageStruct(String value) {
        // A synchronous commit into the base app store, where getBuyerMainPageStruct reads it.
        basePreferences.edit().putString(buyerMainPageStructKey, value).commit();
    }

    public void saveSellerMainPageStruct(String value) {
        basePreferences.edit().putString(KEY_SELLER_MAIN_PAGE_STRUCT, value).commit();
    }

    public String getSellerMainPageStruct() {
        return basePreferences.getString(KEY_SELLER_MAIN_PAGE_STRUCT, "");
    }

    public boolean isSaveTraffic() {
        return sPreferences.getBoolean(IS_SAVE_TRAFFIC, false);
    }

    public void setIsSaveTraffic(boolean b) {
        sPreferences.edit().putBoolean(IS_SAVE_TRAFFIC, b).commit();
    }

    /**
     * 获取常用举报理由
     */
    public ArrayList<CommonComplainReasonEntity> getCommonComplainReasons(String type) {
        Gson gson = new Gson();
        // Reasons of every type are stored together as one JSON array; an absent key gives an
        // empty string, for which Gson returns null.
        String jsonStringAdData = basePreferences.getString(complainReasonsKey, "");
        ArrayList<CommonComplainReasonEntity> list = gson.fromJson(jsonStringAdData, new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
        }.getType());
        ArrayList<CommonComplainReasonEntity> resultArray = new ArrayList<>();
        // A null result from Gson means nothing is stored, so an empty list is returned instead of
        // null.
        if (list == null) {
            return resultArray;
        }
        for (CommonComplainReasonEntity entity : list) {
            // The type argument must not be null, because equals is called on it. Entities with a
            // different or null type are dropped, so stored types A, B, A with type A give two
            // entries.
            if (type.equals(entity.getType())) {
                resultArray.add(entity);
            }
        }
        return resultArray;
     }


    public void setComplainReasons(ArrayList<CommonComplainReasonEntity> list) {
        // Replaces the whole stored array, so the list must hold the reasons of every type at
        // once.
        basePreferences.edit().putString(complainReasonsKey, new Gson().toJson(list)).apply();
    }

    public void saveBuyerIdentity() {
        // Stored as plain text in the main store, where userIsBuyer reads it back.
        save(userLastIdentityKey, "buyer");
    }

    public void saveSellerIdentity() {
        save(userLastIdentityKey, "seller");
    }

    /**
     * 当前用户可能的身份
     */
    public boolean userIsBuyer() {
        // Defaults to "buyer" when nothing was saved, and an empty or null value also counts as
        // buyer, so only a stored value other than "buyer", such as "seller", returns false.
        String identity = getString(userLastIdentityKey, "buyer");
        return TextUtils.isEmpty(identity) || (identity != null && "buyer".equals(identity));
    }

    public List<Long> getOfficialCounts() {
        String str = sPreferences.getString(OFFICIAL_COUNT_LISTS, "");
        // An empty string, which saveOfficialCounts writes for a null or empty list, makes this
        // return null rather than an empty list.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return JsonHelper.parseList(str, Long[].class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginPrefrences");
            e.printStackTrace();
        }
        return null;
    }

    public List<Integer> getOfficialMsgSorts() {
        String str = sPreferences.getString(OFFICIAL_MSG_SORT_LISTS, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return JsonHelper.parseList(str, Integer[].class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginPrefrences");
            e.printStackTrace();
        }
        return null;
    }

    public void saveOfficialCounts(List<Long> longList) {
        // Empty input is stored as an empty string, so getOfficialCounts returns null for it.
        if (longList == null || longList.isEmpty()) {
            sPreferences.edit().putString(OFFICIAL_COUNT_LISTS, "").apply();
            return;
        }
        String str = JsonHelper.toJson3(longList);
        sPreferences.edit().putString(OFFICIAL_COUNT_LISTS, str).apply();
    }

    public void saveOfficialMsgSort(List<Integer> intList) {
        // Empty input is stored as an empty string, so getOfficialMsgSorts returns null for it.
        if (intList == null || intList.isEmpty()) {
            sPreferences.edit().putString(OFFICIAL_MSG_SORT_LISTS, "").apply();
            return;
        }
        String str = JsonHelper.toJson3(intList);
        sPreferences.edit().putString(OFFICIAL_MSG_SORT_LISTS, str).apply();
    }

    public void setYmtPhoneStored(boolean hasStored) {
        // Uses a literal key rather than one of the constants above, so isYmtPhoneStored must use
        // exactly the same text.
        sPreferences.edit().putBoolean("ymt_phone_stored", hasStored).apply();
    }

    public boolean isYmtPhoneStored() {
        return sPreferences.getBoolean("ymt_phone_stored", false);
    }

    public void setKeyUserRefuseStoreYmtPhone(boolean hasUserRefused) {
        sPreferences.edit().putBoolean("user_refused_store_ymtphone", hasUserRefused).apply();
    }

    public boolean isUserRefuseStoreYmtPhone() {
        return sPreferences.getBoolean("user_refused_store_ymtphone", false);
    }

    public SharedPreferences getSharedBasePrefs() {
        // Returns the preferences field of the BaseAppPreferences singleton, the store shared with
        // the base app layer.
        return BaseAppPreferences.getInstance().preferences;
    }

}
