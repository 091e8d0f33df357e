/*
 * Stores the app's settings, one-time flags, cached server answers and user profile values in two
 * key-value preference files, behind one lazily created shared instance. The class's own private
 * file holds most per-user and per-device values. A second file, taken from BaseAppPreferences,
 * holds splash timing, database file versions, page layouts and other data it shares with that
 * class. Most members are a getter and setter pair around one key with a default for the missing
 * case. Some keys are first run through SecurityUtil's derived-key HMAC and their values
 * encrypted, and lists and objects are stored as Gson JSON. All writes go through apply, so they
 * return at once and reach disk later.
 */
package com.cyrotec.app.mass;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.apiEntityV5.QuickMessageEntity;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.mass.manager.entity.UserAccount;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.SecurityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The key strings below are what actually sits in the files, so renaming one leaves the value
 * stored under the old name unreachable. For the entries handled through SecurityUtil, the stored
 * key is the HMAC of the string, not the string itself.
 */
public class AppPreferences {
    /**
     * Name of this class's own preference file, which the constructor opens in private mode.
     */
    public static final String prefsName = "com.cyrotec.app.mass.prefs";
    public static final String purchaseHistoryKey = "key_purchase_history";
    public static final String hasOpenedMyShareKey = "has_opened_my_share";
    public static final String sellerLoginTypeKey = "seller_login_type";
    public static final String sellerMainLoginTypeKey = "seller_main_login_type";
    public static final String sellerCallLoginTypeKey = "seller_call_login_type";
    public static final String sellerLaunchTestTypeKey = "seller_launch_test_type";
    public static final String sellerRingtoneTestTypeKey = "seller_ringtone_test_type";
    public static final String locationInfoKey = "location_info";

    public static final String pluginResetVersionKey = "PLUGIN_RESET_VERSION";
    public static final String userEditUrlKey = "key_user_edit_url";
    public static final String unuploadVideoKey = "unupload_video";
    private static final String realnameKey = "realname";
    private static final String userIntroductionKey = "user_introduction";
    private static final String verifiedPhoneNumberKey = "verified_phone_number";
    private static final String avatarUrlKey = "avatar_url";
    private static final String nicknameKey = "nickname";
    private static final String locationAddressKey = "location_address";

    private static final String userTypeKey = "key_user_type";
    private static final String userCreditsKey = "key_user_credits";
    private static final String isCompanyAuthKey = "is_company_auth";
    private static final String myIdInfoKey = "my_id_info";

    /**
     * Name of the one-time flag read by checkAndClearUploadContextInfo; any other string would
     * make the flag read as unset again on every install.
     */
    private static final String isUploadContextInfoV1Key = "IS_UPLOAD_CONTEXTINFO_V1";

    public static final String pluginDirKey = "key_plugin_dir";

    private static final String selectUserRoleKey = "key_select_user_role";
    /**
     * Stored position of a movable view. Without a stored value, getMovableX falls back to the
     * screen width and getMovableY to 100.
     */
    private static final String movableXKey = "MovableX";
    private static final String movableYKey = "MovableY";

    private static final String introduceVersionIsShowKey = "introduce_version_isshow";

    /**
     * Only a prefix: checkAndClearFirstIn appends the orientation number, giving one flag per
     * orientation.
     */
    private static final String isFirstInKey = "isFirstIn";

    private static final String userRoleKey = "key_user_role";

    private static final String splashCheckWaitKey = "key_splash_check_wait";


    private static final String phoneBookStatusKey = "phone_book_status";

    private static final String userGuideConfigKey = "UserGuideConfig";

    private static final String userModifyUsertagTimeConfKey = "user_modify_usertag_time_conf";

    /**
     * 属性名：用户最后一次修改标签时间
     */
    private static final String userLastTimeModifyUsertagKey = "user_last_time_modify_usertag";
    private static final String onlineStatIntervalKey = "online_stat_interval";
    private static final String onlineTimeKey = "key_online_time";
    private static final String PrallaxHeaderHeightKey = "PrallaxHeaderHeight";
    /**
     * 属性名：自定义键盘高度
     */
    private static final String softInputHeightKey = "soft_input_height";

    private static final String userIdCategoriesKey = "user_id_categories";
    private static final String orderConfigKey = "order_config";

    /**
     * 属性名：是否设置别名
     */
    private static final String jpushIsSetAliasKey = "key_jpush_is_setalias";
    /**
     * 属性名：是否设置tags信息
     */
    private static final String jpushIsSetTagsKey = "key_jpush_is_settags";


    /**
     * 属性名：小米推送是否设置标签
     */
    private static final String mipushIsSetTagsKey = "key_mipush_is_settags";

    /**
     * 属性名：小米推送是否设置别名
     */
    private static final String mipushIsSetAliasKey = "key_mipush_is_setalias";


    /**
     * The constant's name and its string differ. The string is what is stored, in the shared file,
     * and getPhotoPath and setPhotoPath both use it.
     */
    private static final String videoPathKey = "PhotoPath";
    //帐号信息
    public static final String marketAccountNameKey = "market_account_name";
    public static final String marketAccountAvatarKey = "market_account_avatar";

    private static final String userVideoKey = "user_video";

    private static final String userImageKey = "user_imag";
    private static final String userFindItemsKey = "user_find_items";
    private static final String isDialogInitedKey = "key_is_dialog_inited";
    private static final String dailyRecommendKey = "key_dialy_recommand";
    private static final String dailyRecommendHasNewKey = "key_dialy_recommand_has_new";
    private static final String messageSequenceKey = "key_message_sequence";
    private static final String ymtTagsKey = "ymt_tags";
    private static final String userHotNewsHeadKey = "user_hot_news_head";
    private static final String userHotNewsNumKey = "user_hot_news_num";
    private static final String userFindNewsHeadKey = "user_find_news_head";
    private static final String userFindNewsNumKey = "user_find_news_num";

    private static final String buyerMainPageFunctionsKey = "buyer_main_page_functions";
    private static final String sellerMainPageFunctionsKey = "seller_main_page_functions";
    private static final String sellerChooseTypeKey = "seller_choose_type";
    private static final String buyerMainPageStructKey = "buyer_main_page_struct";
    private static final String newsColumnModulesKey = "news_column_modules";

    private static final String chattingSystemHintsKey = "chatting_system_hints";
    private static final String chatQuickMessageKey = "chat_quick_message";


    private static final String clearOldVersionPublishSupplyLocationKey = "clear_old_version_publish_supply_location";
    private static final String userPublishSupplyLocationEntityKey = "user_publish_supply_location_entity";
    private static final String isBuyerVerifyKey = "is_buyer_verify";

    private static final String supplyPurchaseConfigKey = "supply_purchase_config";

    private static final String userIntroductionReasonKey = "user_introduction_reason";
    private static final String userNameAuthKey = "user_name_auth";
    private static final String ymtTelKey = "ymt_tel";

    private static final String cityListKey = "key_city_list";

    private static final String userIntroduceLimitKey = "user_introduce_limit";

    private static final String userIdentityTagKey = "user_identity_tag";//用户身份标签

    /**
     * Only a prefix: the verified phone number is appended, so each number keeps its own behaviour
     * value.
     */
    private static final String userBehaviorKey = "user_behavior";//用户行为分析

    public static final String callLogOutStartKey = "call_log_out_start";
    public static final String callLogIntStartKey = "call_log_int_start";


    private static final String splashVersionKey = "key_splash_version";
    private static final String splashImgDataInitKey = "splash_img_data_init";
    private static final String splashImgDataV2Key = "splash_img_data_v2";

    private static final String localityLocalDbFileVersionKey = "key_locality_local_db_file_version";


    private static final String categoryProductLocalDbFileVersionKey = "key_category_product_local_db_file_version";

    private static final String localStartupConfigUpdateFileVersionKey = "local_startup_config_update_file_version";

    private static final String blacklistLocalDbFileVersionKey = "key_blacklist_local_db_file_version";
    private static final String blacklistTableUpdateVersionKey = "key_blacklist_table_update_version";


    private static final String lastPatchSuccessMd5Key = "lastpatchsuccessmd5";

    private static final String splashDurationKey = "key_splash_durition";
    private static final String splashSpaceKey = "key_splash_space";
    private static final String splashEndTimeKey = "key_splash_endtime";
    private static final String splashLastShowTimeKey = "splash_last_show_time";

    private static final String chatDialogsKey = "key_chat_dialogs";

    private static final String buyerLastUsedAddressKey = "key_buyer_last_used_adress";
    private static final String buyerLastUsedPayerInfoKey = "key_buyer_last_used_payer_info";

    /**
     * Same string as complainReasonsKey further down, so both constants name one and the same
     * entry.
     */
    private static final String commonComplainReasonsKey = "common_complain_reasons";
    private static final String businessCircleConfigKey = "business_circle_config";


    private static final String listChallengeActivitiesKey = "list_challenge_activities";

    private static final String yxInitKey = "yx_init";
    private static final String yxKeyKey = "yx_key";
    private static final String yxIdKey = "yx_id";
    private static final String yxInitedKey = "yx_inited";

    private static final String jpushErrorTagsKey = "key_jpush_error_tags";

    private static final String mainTabFragmentsKey = "main_tab_fragments";

    private static final String clientConfigKey = "key_client_config";

    //交易评价标签编辑器本地备份
    private static final String tradingEvaluationQuestionsKey = "trading_evaluation_questions";

    private static final String isShowBuyHintDialogKey = "IS_SHOW_BUY_HINT_DIALOG";

    /**
     * Each of these two entries holds customer ids prepended by the add methods. The matching get
     * methods split the text on "-".
     */
    private static final String show_seller_purchase_tab_visible = "show_seller_purchase_tab_visible";
    private static final String find_purchase_tab = "find_purchase_tab";

    // 与 BaseAppPreferences 共用的偏好文件
    private final SharedPreferences basePrefs;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile AppPreferences instance;
    // 本类自己的偏好文件
    private static SharedPreferences prefs;

    /**
     * Opens both files. The static prefs field is assigned here, so every method that touches it
     * depends on the first instance having been built through getInstance.
     */
    private AppPreferences(Context context) {
        // Fails early with a clear message instead of a null pointer inside getSharedPreferences.
        if (context == null) {
            throw new IllegalArgumentException("The argument 'context' cannot be null");
        }

        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Reuses BaseAppPreferences' file object rather than opening one, so a value written
        // through either class is read back by both under the same key.
        basePrefs = BaseAppPreferences.getInstance().preferences;
    }

    /**
     * Lazy creation with double-checked locking. The unlocked check keeps later calls free of the
     * lock. The second check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(BaseYMTApp.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * The database and config file versions live in the shared file, not this class's own one, and
     * read 0 until first set.
     */
    public long getCategoryProductLocalDbFileVersion() {
        return basePrefs.getLong(categoryProductLocalDbFileVersionKey, 0);
    }

    /**
     * Exposes the shared file itself; edits made on it skip this class's methods but land under
     * the same keys.
     */
    public SharedPreferences getBasePrefs() {
        return basePrefs;
    }

    /**
     * Reads the literal "ymt_tel", the same string as ymtTelKey, so it sees what setYmtTel writes;
     * empty when unset.
     */
    public String getYmtTel() {
        return prefs.getString("ymt_tel", "");
    }

    public void setChattingSystemHints(String chattingSystemHints) {
        basePrefs.edit().putString(chattingSystemHintsKey, chattingSystemHints).apply();
    }

    public long getLocalStartupConfigUpdateFileVersion() {
        return basePrefs.getLong(localStartupConfigUpdateFileVersionKey, 0);
    }

    public String getYxId() {
        return prefs.getString(yxIdKey, "");
    }

    /**
     * The flag's key is the HMAC of its name. isDailyRecommendHasNew and hasNewDailyRecommend hash
     * the same name to read it back, and setShowDailyRecommend writes through here.
     */
    public void setDailyRecommendHasNew(boolean isHasNew) {
        prefs.edit().putBoolean(SecurityUtil.hmacWithDerivedKey(dailyRecommendHasNewKey), isHasNew).apply();
    }

    /**
     * The key is the prefix plus the decrypted verified phone number, so each number has its own
     * value, and -1 means none stored. With no verified number, string concatenation appends the
     * text "null", and every such case shares that one key.
     */
    public int getUserBehavior() {
        return prefs.getInt(userBehaviorKey + getVerifiedPhoneNumber(), -1);
    }

    public boolean isClearOldVersionPublishSupplyLocation() {
        return prefs.getBoolean(clearOldVersionPublishSupplyLocationKey, false);
    }

    /**
     * Stored under an HMAC-derived key. getDailyRecommend and getDailyRecommendTime read the same
     * entry and give 0 when it is unset.
     */
    public void setDailyRecommend(long dailyRecommend) {
        prefs.edit().putLong(SecurityUtil.hmacWithDerivedKey(dailyRecommendKey), dailyRecommend).apply();
    }

    /**
     * Parses the stored JSON back into a City list. A missing entry reads as an empty string,
     * which Gson parses to null. Malformed JSON is caught and logged and also yields null, so
     * callers must be ready for null.
     */
    public List<City> getLocationInfo() {
        List<City> location = null;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build City objects rather than plain maps.
        Type collectionType = new TypeToken<List<City>>() {
        }.getType();
        try {
            String data = prefs.getString(locationInfoKey, "");
            location = gson.fromJson(data, collectionType);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/AppPreferences");
        }

        return location;
    }

    /**
     * Returns true once per orientation value and false after that: the flag is read with default
     * true, then set to false. Example: the first call with 1 finds "isFirstIn1" absent, returns
     * true and stores false. A second call with 1 returns false, while a first call with 2 still
     * returns true.
     */
    public boolean checkAndClearFirstIn(int orientation) {
        boolean isFirstTimeIn = prefs.getBoolean(isFirstInKey + orientation, true);
        prefs.edit().putBoolean(isFirstInKey + orientation, false).apply();
        return isFirstTimeIn;
    }

    public void setDialogInited(boolean dialogInited) {
        prefs.edit().putBoolean(SecurityUtil.hmacWithDerivedKey(isDialogInitedKey), dialogInited).apply();
    }

    /**
     * 首页 tab栏配置
     */

    public String getMainTabFragments() {
        // null, not empty, when no tab layout has been stored.
        return prefs.getString(mainTabFragmentsKey, null);
    }

    public boolean isSelectUserRole() {
        return prefs.getBoolean(selectUserRoleKey, false);
    }

    public void setClearOldVersionPublishSupplyLocation(boolean value) {
        prefs.edit().putBoolean(clearOldVersionPublishSupplyLocationKey, value).apply();
    }

    /**
     * Falls back to a built-in image link when no avatar has been stored.
     */
    public String getMarketAccountAvatar() {
        String defaultAvatar = "http://img.example/crm/656fd956b827730a88d24af400840084.png";
        return prefs.getString(marketAccountAvatarKey, defaultAvatar);
    }

    /**
     * One flag per code, because the code is appended to the key. setIsShowBuyHintDialog only ever
     * writes true, so false means that code has not been marked yet.
     */
    public boolean isShowBuyHintDialog(String code) {
        return prefs.getBoolean(isShowBuyHintDialogKey + code, false);
    }

    /**
     * Encrypts the value and stores it under the HMAC of the key name joined with the current
     * phone number, so each number keeps its own entry. Null or empty input is ignored and leaves
     * any stored value in place. If either derived string comes back null, nothing is written.
     */
    public void setMyIdInfo(String myIdInfo) {
        if (!TextUtils.isEmpty(myIdInfo)) {
            SharedPreferences.Editor editor = prefs.edit();
            // The phone number comes from the app's phone number provider, as in getMyIdInfo. A
            // different number at read time looks up a different key and does not find this value.
            String key = SecurityUtil.hmacWithDerivedKey(myIdInfoKey + "_" + BaseYMTApp.getInstance().getPhoneNumberProvider().getPhoneNumber());
            String val = SecurityUtil.encryptWithDerivedKey(myIdInfo);
            if(key !=null && val!=null) {
                editor.putString(key, val);
            }
            editor.apply();
        }
    }

    /**
     * Falls back to a fixed display name when none has been stored.
     */
    public String getMarketAccountName() {
        String defaultAccountName = "示例商城生意消息";
        return prefs.getString(marketAccountNameKey, defaultAccountName);
    }

    /**
     * Returns true at most once per install, and only while isDebugMode is false. In debug mode
     * the stored flag is left untouched, so the first non-debug run still returns true. Example:
     * flag absent and not debug gives true and stores false, and every later call returns false.
     */
    public boolean checkAndClearUploadContextInfo() {
        boolean isFirstIn = AppPreferences.prefs.getBoolean(isUploadContextInfoV1Key, true);
        isFirstIn = isFirstIn && !BaseYMTApp.getInstance().isDebugMode();
        if (isFirstIn) {
            AppPreferences.prefs.edit().putBoolean(isUploadContextInfoV1Key, false).apply();
        }
        return isFirstIn;
    }

    /**
     * Records the running version name. isIntroduceVersionChanged and isNewInstall compare against
     * it, so calling this ends the "new version" state.
     */
    @TargetApi(9)
    public void saveIntroduceVersion() {
        prefs.edit().putString(introduceVersionIsShowKey, BaseYMTApp.getInstance().getAppInfoProvider().getVersionName()).apply();
    }

    /**
     * Same HMAC-derived key as setMessageSequence; 0 before any sequence is stored.
     */
    public long getMessageSequence() {
        return prefs.getLong(SecurityUtil.hmacWithDerivedKey(messageSequenceKey), 0);
    }

    public void placeholder() {
    }

    public void setJpushIsSetAlias(boolean isSetAlias) {
        prefs.edit().putBoolean(jpushIsSetAliasKey, isSetAlias).apply();
    }

    /**
     * Defaults to false, while the tags flag below defaults to true.
     */
    public boolean isMipushIsSetAlias() {
        return prefs.getBoolean(mipushIsSetAliasKey, false);
    }

    /**
     * Removes a raw key from this class's own file only. Entries stored through the HMAC helpers
     * sit under derived keys and are not reached by passing their plain name.
     */
    public void removeKey(String key) {
        if (prefs != null)
            prefs.edit().remove(key).apply();
    }

    public void setJpushIsSetTags(boolean isSetTags) {
        prefs.edit().putBoolean(jpushIsSetTagsKey, isSetTags).apply();
    }

    /**
     * Defaults to true when never written, so an install that has never recorded this flag reads
     * it as set.
     */
    public boolean isMipushIsSetTags() {
        return prefs.getBoolean(mipushIsSetTagsKey, true);
    }

    public void clearCityList() {
        prefs.edit().remove(cityListKey).apply();
    }

    public void setLastPatchSuccessMd5(String md5) {
        basePrefs.edit().putString(lastPatchSuccessMd5Key, md5).apply();
    }

    /**
     * With nothing stored, the horizontal position defaults to the current screen width from
     * DisplayUtil.
     */
    public int getMovableX() {
        return prefs.getInt(movableXKey, DisplayUtil.getScreenWidth());
    }

    /**
     * Stores the list as Gson JSON. A null list becomes the text "null", which getCityList parses
     * back to null.
     */
    public void setCityList(List<City> value) {
        Gson gson = new Gson();
        String cityJson = gson.toJson(value);
        prefs.edit().putString(cityListKey, cityJson).apply();
    }

    public void setBlacklistLocalDbFileVersion(long blacklistLocalDbFileVersion) {
        basePrefs.edit().putLong(blacklistLocalDbFileVersionKey, blacklistLocalDbFileVersion).apply();
    }

    /**
     * Defaults to 100 when no position has been stored.
     */
    public int getMovableY() {
        return prefs.getInt(movableYKey, 100);
    }

    public void setBuyerMainPageStruct(String buyerMainPageStruct) {
        basePrefs.edit().putString(buyerMainPageStructKey, buyerMainPageStruct).apply();
    }

    public void setLocalityLocalDbFileVersion(long localityLocalDbFileVersion) {
        basePrefs.edit().putLong(localityLocalDbFileVersionKey, localityLocalDbFileVersion).apply();
    }

    public String getNewsColumnModules() {
        return basePrefs.getString(newsColumnModulesKey, null);
    }


    /**
     * getBasePrefs returns the same shared file as the basePrefs field, so these setters and the
     * direct field uses reach the same entries.
     */
    public void setSellerCallLoginType(int loginType) {
        getBasePrefs().edit().putInt(sellerCallLoginTypeKey, loginType).apply();
    }

    public void setCategoryProductLocalDbFileVersion(long categoryProductLocalDbFileVersion) {
        basePrefs.edit().putLong(categoryProductLocalDbFileVersionKey, categoryProductLocalDbFileVersion).apply();
    }

    public String getPluginResetVersion() {
        return prefs.getString(pluginResetVersionKey, null);
    }

    public void setClientConfig(String clientConfig) {
        prefs.edit().putString(clientConfigKey, clientConfig).apply();
    }

    public void setLocalStartupConfigUpdateFileVersion(long localStartupConfigUpdateFileVersion) {
        basePrefs.edit().putLong(localStartupConfigUpdateFileVersionKey, localStartupConfigUpdateFileVersion).apply();
    }

    public int getPrallaxHeaderHeight() {
        return prefs.getInt(PrallaxHeaderHeightKey, 0);
    }

    /**
     * Saves the count, and the head text only when it is given, as two separate edits. A null head
     * keeps the previous head. Because the edits are applied one after another, a reader in
     * between can see the new count with the old head.
     */
    public void setUserFindNews(int userFindNewsNum, String userFindNewsHead) {
        prefs.edit().putInt(userFindNewsNumKey, userFindNewsNum).apply();
        if (userFindNewsHead != null) {
            prefs.edit().putString(userFindNewsHeadKey, userFindNewsHead).apply();
        }
    }

    public void setMarketAccountAvatar(String marketAccountAvatar) {
        prefs.edit().putString(marketAccountAvatarKey, marketAccountAvatar).apply();
    }

    public String getPurchaseHistory() {
        return basePrefs.getString(purchaseHistoryKey, "");
    }

    /**
     * Same two-step scheme as setUserFindNews: a null head keeps the old one.
     */
    public void setUserHotNews(int userHotNewsNum, String userHotNewsHead) {
        prefs.edit().putInt(userHotNewsNumKey, userHotNewsNum).apply();
        if (userHotNewsHead != null) {
            prefs.edit().putString(userHotNewsHeadKey, userHotNewsHead).apply();
        }
    }

    public void setMarketAccountName(String marketAccountName) {
        prefs.edit().putString(marketAccountNameKey, marketAccountName).apply();
    }

    /**
     * The tags are kept as one string. JpushMessage converts between that string and the set, so
     * the text format is defined there, not here.
     */
    public Set<String> getJpushErrorTags() {
        return JpushMessage.formString2Tags(prefs.getString(jpushErrorTagsKey, null));
    }

    public void setYxInit(int yxInit) {
        prefs.edit().putInt(yxInitKey, yxInit).apply();
    }

    public void setMessageSequence(long messageSequence) {
        prefs.edit().putLong(SecurityUtil.hmacWithDerivedKey(messageSequenceKey), messageSequence).apply();
    }

    public int getSellerRingtoneTestType() {
        return getBasePrefs().getInt(sellerRingtoneTestTypeKey, 0);
    }


    public void setBuyerVerify(int verify) {
        basePrefs.edit().putInt(isBuyerVerifyKey, verify).apply();
    }

    public void setMipushIsSetAlias(boolean isSetAlias) {
        prefs.edit().putBoolean(mipushIsSetAliasKey, isSetAlias).apply();
    }

    public int getSellerChooseType() {
        return basePrefs.getInt(sellerChooseTypeKey, 0);
    }

    /**
     * A null value is skipped and the old one kept; an empty string is stored as it is.
     */
    public void setCompanyAuth(String auth) {
        SharedPreferences.Editor editor = prefs.edit();
        if (auth != null) {
            editor.putString(isCompanyAuthKey, auth);
        }
        editor.apply();
    }

    public void setNewsColumnModules(String newsColumnModulesJson) {
        basePrefs.edit().putString(newsColumnModulesKey, newsColumnModulesJson).apply();
    }

    public String getSellerMainPageFunctions() {
        return basePrefs.getString(sellerMainPageFunctionsKey, null);
    }

    public void setOnlineStatInterval(long statInterval) {
        prefs.edit().putLong(onlineStatIntervalKey, statInterval).apply();
    }

    public void setOnlineTime(String onlineTime) {
        prefs.edit().putString(onlineTimeKey, onlineTime).apply();
    }

    public void setYxKey(String yxKey) {
        prefs.edit().putString(yxKeyKey, yxKey).apply();
    }

    public void setPluginResetVersion(String versionName) {
        prefs.edit().putString(pluginResetVersionKey, versionName).apply();
    }

    /**
     * Looks for the current customer id among the stored ids split on "-". It returns that id when
     * found and an empty string otherwise. Example: stored "12-34-" splits to "12" and "34",
     * because split drops the trailing empty piece, so customer 34 returns "34" and customer 5
     * returns "". With nothing stored, the only piece is "", which matches only an empty id text.
     */
    public String getSellerPurchaseTabForUser() {
        String result = "";
        String show_seller_purchase_tab = prefs.getString(show_seller_purchase_tab_visible, "");
        String[] show_seller_purchases = show_seller_purchase_tab.split("-");
        for (String customerId : show_seller_purchases) {
            // Appending "" turns the id into text, so a numeric id is compared in its decimal
            // form.
            if (customerId.equals(UserInfoManager.getInstance().getCustomerId() + "")) {//显示求购
                return customerId;
            }
        }
        return result;
    }

    public void setUserLastTimeModifyUsertag(long lastTime) {
        prefs.edit().putLong(userLastTimeModifyUsertagKey, lastTime).apply();
    }

    public void setPurchaseHistory(String purchaseHistoryJson) {
        basePrefs.edit().putString(purchaseHistoryKey, purchaseHistoryJson).apply();
    }

    /**
     * Defaults to 259 dp converted through DisplayUtil until setSoftInputHeight stores a height.
     */
    public int getSoftInputHeight() {
        return prefs.getInt(softInputHeightKey, DisplayUtil.dpToPx(259.0F));
    }

    public void setSellerLaunchTestType(int launchTestType) {
        getBasePrefs().edit().putInt(sellerLaunchTestTypeKey, launchTestType).apply();
    }

    public void setJpushErrorTags(Set<String> errorTags) {
        prefs.edit().putString(jpushErrorTagsKey, JpushMessage.toString4Tags(errorTags)).apply();
    }

    /**
     * 1000 when never set; getSplashWaitTime returns this same value.
     */
    public int getSplashCheckWait() {
        return getBasePrefs().getInt(splashCheckWaitKey, 1000);
    }

    /**
     * A null list removes the entry, so getLocationInfo then returns null. Any other list is
     * stored as Gson JSON.
     */
    public void setLocationInfo(List<City> location) {
        if (location != null) {
            Gson gson = new Gson();
            String cityJson = gson.toJson(location);
            prefs.edit().putString(locationInfoKey, cityJson).apply();
        } else {
            prefs.edit().remove(locationInfoKey).apply();
        }
    }

    public void setSelectUserRole(boolean selectUserRole) {
        prefs.edit().putBoolean(selectUserRoleKey, selectUserRole).apply();
    }

    /**
     * 0 when never set; getAdMinShowSeconds returns this same value.
     */
    public int getSplashDuration() {
        return basePrefs.getInt(splashDurationKey, 0);
    }

    public void setSellerLoginType(int loginType) {
        getBasePrefs().edit().putInt(sellerLoginTypeKey, loginType).apply();
    }

    public void setSellerMainPageFunctions(String sellerMainPageFunctions) {
        basePrefs.edit().putString(sellerMainPageFunctionsKey, sellerMainPageFunctions).apply();
    }

    public long getSplashEndTime() {
        return basePrefs.getLong(splashEndTimeKey, 0L);
    }

    public void setSellerMainLoginType(int loginType) {
        getBasePrefs().edit().putInt(sellerMainLoginTypeKey, loginType).apply();
    }

    public void setSoftInputHeight(int height) {
        prefs.edit().putInt(softInputHeightKey, height).apply();
    }

    /**
     * Returns null when nothing is stored, since Gson parses the empty default to null. Unlike
     * getLocationInfo, it has no catch, so malformed JSON throws to the caller. The cast relies on
     * Gson building a List type as an ArrayList.
     */
    public ArrayList<City> getCityList() {
        String cityJson = prefs.getString(cityListKey, "");
        Gson gson = new Gson();
        Type collectionType = new TypeToken<List<City>>() {
        }.getType();
        return (ArrayList<City>) gson.fromJson(cityJson, collectionType);
    }

    public long getSplashLastShowTime() {
        return basePrefs.getLong(splashLastShowTimeKey, 0L);
    }

    public void setMovableX(int value) {
        prefs.edit().putInt(movableXKey, value).apply();
    }

    public void setSplashDuration(int splashDuration) {
        basePrefs.edit().putInt(splashDurationKey, splashDuration).apply();
    }

    /**
     * Defaults to 1, where the other version numbers default to 0.
     */
    public long getBlacklistTableUpdateVersion() {
        return basePrefs.getLong(blacklistTableUpdateVersionKey, 1L);
    }

    public int getSplashSpace() {
        return basePrefs.getInt(splashSpaceKey, 0);
    }

    public void setMovableY(int value) {
        prefs.edit().putInt(movableYKey, value).apply();
    }

    public void setSplashEndTime(long splashEndTime) {
        basePrefs.edit().putLong(splashEndTimeKey, splashEndTime).apply();
    }

    public String getBuyerMainPageFunctions() {
        return basePrefs.getString(buyerMainPageFunctionsKey, null);
    }

    public long getSplashVersion() {
        return basePrefs.getLong(splashVersionKey, 0L);
    }

    public void setSellerRingtoneTestType(int loginType) {
        getBasePrefs().edit().putInt(sellerRingtoneTestTypeKey, loginType).apply();
    }

    public void setSplashSpace(int splashSpace) {
        basePrefs.edit().putInt(splashSpaceKey, splashSpace).apply();
    }

    public String getListChallengeActivities() {
        return prefs.getString(listChallengeActivitiesKey, null);
    }

    /**
     * Returns an empty string, not null, when the key is missing. getPreferenceStringWithDefault
     * lets a caller tell the two cases apart.
     */
    public String getPreferenceString(String key) {
        return prefs.getString(key, "");
    }


    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void setSellerChooseType(int sellerChooseType) {
        basePrefs.edit().putInt(sellerChooseTypeKey, sellerChooseType).apply();
    }

    public void setSplashVersion(long splashVersion) {
        basePrefs.edit().putLong(splashVersionKey, splashVersion).apply();
    }

    public String getChattingSystemHints() {
        return basePrefs.getString(chattingSystemHintsKey, null);
    }

    /**
     * 取得设置值，key和默认值
     *
     * @param key          键
     * @param defaultValue 默认值
     */
    public String getPreferenceStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Logs the value through LogUtil.devLog before storing it in the shared file.
     */
    public void setSplashLastShowTime(long splashLastShowTime) {
        LogUtil.devLog("splashSave>>" + splashLastShowTime);
        basePrefs.edit().putLong(splashLastShowTimeKey, splashLastShowTime).apply();
    }

    /**
     * Raw-key write to this class's own file, the counterpart of getPreferenceString.
     * putBasePreferenceString does the same in the shared file.
     */
    public void putPreferenceString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getClientConfig() {
        return prefs.getString(clientConfigKey, "");
    }

    /**
     * Reads the shared file and returns empty when the key is missing. getStringFromBaseSP reads
     * the same file but returns null instead.
     */
    public String getBasePreferenceString(String key) {
        return basePrefs.getString(key, "");
    }

    /**
     * A null URL is skipped, keeping the old one.
     */
    public void setAvatarUrl(String avatarUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        if (avatarUrl != null) {
            editor.putString(avatarUrlKey, avatarUrl);
        }
        editor.apply();
    }

    public void putBasePreferenceString(String key, String value) {
        SharedPreferences.Editor editor = basePrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean isDailyRecommendHasNew() {
        return prefs.getBoolean(SecurityUtil.hmacWithDerivedKey(dailyRecommendHasNewKey), false);
    }

    public String getSupplyPurchaseConfig() {
        return basePrefs.getString(supplyPurchaseConfigKey, "");
    }

    /**
     * Stores the number as encrypted decimal text under an HMAC-derived key, so getUserCredits
     * must decrypt and parse it. Example: 25 becomes the text "25" before encryption. If either
     * derivation returns null, nothing is stored and the previous value stays.
     */
    public void setUserCredits(int userCredits) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = SecurityUtil.hmacWithDerivedKey(userCreditsKey);
        String val = SecurityUtil.encryptWithDerivedKey(userCredits + "");
        if(key !=null && val!=null) {
            editor.putString(key,val);
        }
        editor.apply();
    }

    public void setSupplyPurchaseConfig(String supplyPurchaseConfig) {
        basePrefs.edit().putString(supplyPurchaseConfigKey, supplyPurchaseConfig).apply();

    }

    public long getDailyRecommend() {
        return prefs.getLong(SecurityUtil.hmacWithDerivedKey(dailyRecommendKey), 0);
    }

    /**
     * Kept in the shared file under "PhotoPath"; empty when unset.
     */
    public String getPhotoPath() {
        return basePrefs.getString(videoPathKey, "");
    }

    public void setUserEditUrl(String editUrl) {
        prefs.edit().putString(userEditUrlKey, editUrl).apply();
    }

    public void setPhotoPath(String photoUrl) {
        basePrefs.edit().putString(videoPathKey, photoUrl).apply();
    }

    public boolean isDialogInited() {
        return prefs.getBoolean(SecurityUtil.hmacWithDerivedKey(isDialogInitedKey), false);
    }

    public String getTradingEvaluationQuestions() {
        return basePrefs.getString(tradingEvaluationQuestionsKey, null);
    }

    /**
     * A null list removes the entry. Any other list, empty ones included, is stored as JSON, so an
     * empty list reads back as an empty list rather than null.
     */
    public void setUserImage(List<String> listImage) {
        SharedPreferences.Editor editor = prefs.edit();
        if (listImage != null) {
            Gson gson = new Gson();
            editor.putString(userImageKey, gson.toJson(listImage));
        } else {
            editor.remove(userImageKey);
        }
        editor.apply();
    }

    public void setTradingEvaluationQuestions(String tradingEvaluationQuestionsJson) {
        basePrefs.edit().putString(tradingEvaluationQuestionsKey, tradingEvaluationQuestionsJson).apply();
    }

    /**
     * Creates cls through its no-argument constructor and sets each public field, inherited ones
     * included, to the string stored under that field's name, or empty when missing. Failures are
     * logged: if construction fails, null comes back. If a field cannot take a String, the loop
     * stops and the partly filled object is returned. Example: a class with public String fields a
     * and b gets the values stored under "a" and "b".
     */
    public <T> T loadFromPreferences(Class<T> cls) {
        T newInfo = null;
        // getFields lists only public fields, so private ones keep whatever the constructor gave
        // them.
        Field[] fs = cls.getFields();
        try {
            newInfo = cls.newInstance();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                f.set(newInfo, prefs.getString(f.getName(), ""));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/AppPreferences");
            e.printStackTrace();
        }
        return newInfo;
    }

    public String getUnuploadVideo() {
        return prefs.getString(unuploadVideoKey, null);
    }

    public void setUserIntroduceLimit(int userIntroduceLimit) {
        prefs.edit().putInt(userIntroduceLimitKey, userIntroduceLimit).apply();
    }

    public void setUnuploadVideo(String unuploadVideo) {
        prefs.edit().putString(unuploadVideoKey, unuploadVideo).apply();
    }

    /**
     * 0 when never set; clearUserFindNews also writes 0.
     */
    public int getUserFindNewsNum() {
        return prefs.getInt(userFindNewsNumKey, 0);
    }

    public String getAvatarUrl() {
        return prefs.getString(avatarUrlKey, "");
    }

    /**
     * A null text is skipped, keeping the old one.
     */
    public void setUserIntroduction(String userIntroduction) {
        SharedPreferences.Editor editor = prefs.edit();
        if (userIntroduction != null) {
            editor.putString(userIntroductionKey, userIntroduction);
        }
        editor.apply();
    }

    public void setUserIdCategories(String idCategories) {
        basePrefs.edit().putString(userIdCategoriesKey, idCategories).apply();
    }

    /**
     * Same split-and-match lookup as getSellerPurchaseTabForUser, over the ids added by
     * addFindPurchaseTab: it returns the current customer id when present, else an empty string.
     */
    public String getFindPurchaseTabForUser() {
        String result = "";
        String find_purchase_tab_string = prefs.getString(find_purchase_tab, "");
        String[] find_purchase_tabs = find_purchase_tab_string.split("-");
        for (String customerId : find_purchase_tabs) {
            if (customerId.equals(UserInfoManager.getInstance().getCustomerId() + "")) {//显示求购
                return customerId;
            }
        }
        return result;
    }

    /**
     * null when never set.
     */
    public String getUserIdCategories() {

        return basePrefs.getString(userIdCategoriesKey, null);
    }

    public void setUserIntroductionReason(String userIntroductionReason) {
        SharedPreferences.Editor editor = prefs.edit();
        if (userIntroductionReason != null) {
            editor.putString(userIntroductionReasonKey, userIntroductionReason);
        }
        editor.apply();
    }

    public void setUserIdentityTag(int userIdentityTag) {
        prefs.edit().putInt(userIdentityTagKey, userIdentityTag).apply();
    }


    public int getUserHotNewsNum() {
        return prefs.getInt(userHotNewsNumKey, 0);
    }

    /**
     * Reverses setUserCredits by decrypting the text under the derived key and parsing it as an
     * int. A null derived key gives 0 at once. Text that is missing or fails to decrypt or parse
     * ends in the catch, is logged, and also gives 0.
     */
    public int getUserCredits() {
        String key = SecurityUtil.hmacWithDerivedKey(userCreditsKey);
        if (key == null) return 0;

        int credits = 0;
        try{
            String credits_string = prefs.getString(key, null);
            credits_string = SecurityUtil.decryptWithDerivedKey(credits_string);
            credits = Integer.parseInt(credits_string);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/AppPreferences");
        }
        return credits;
    }

    /**
     * A null address is skipped, keeping the old one.
     */
    public void setLocationAddress(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value != null) {
            editor.putString(locationAddressKey, value);
        }
        editor.apply();
    }

    /**
     * A non-empty number is encrypted and stored under the HMAC of the key name, and null or empty
     * removes the entry. getUserBehavior and setUserBehavior build their key from this value, so
     * changing it moves them to a different entry.
     */
    public void setVerifiedPhoneNumber(String verifiedPhoneNumber) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = SecurityUtil.hmacWithDerivedKey(verifiedPhoneNumberKey);
        if(verifiedPhoneNumber!=null && verifiedPhoneNumber.length() > 0) {
            String val = SecurityUtil.encryptWithDerivedKey(verifiedPhoneNumber);
            if(key!=null && val!=null) {
                editor.putString(key,val);
            }
        }else {
            if (key != null)
                editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Looks up the entry for the provider's current phone number and decrypts it; null when the
     * key cannot be derived.
     */
    public String getMyIdInfo() {
        String key = SecurityUtil.hmacWithDerivedKey(myIdInfoKey + "_" + BaseYMTApp.getInstance().getPhoneNumberProvider().getPhoneNumber());
        if (key == null) return null;
        return SecurityUtil.decryptWithDerivedKey(prefs.getString(key, null));
    }

    public String getUserEditUrl() {
        return prefs.getString(userEditUrlKey, null);
    }

    public void setUserModifyUsertagTimeConf(int userModifyUsertagTimeConf) {
        prefs.edit().putInt(userModifyUsertagTimeConfKey, userModifyUsertagTimeConf).apply();
    }

    public void setYxInited(boolean yxInited) {
        prefs.edit().putBoolean(yxInitedKey, yxInited).apply();
    }

    /**
     * Defaults to 1 when never set.
     */
    public int getYxInit() {
        return prefs.getInt(yxInitKey, 1);
    }

    public int getUserIdentityTag() {
        return prefs.getInt(userIdentityTagKey, 0);
    }

    public void setUserNameAuth(boolean userNameAuth) {
        prefs.edit().putBoolean(userNameAuthKey, userNameAuth).apply();
    }

    public void setYmtTags(String ymt_tags) {
        basePrefs.edit().putString(ymtTagsKey, ymt_tags).apply();
    }

    /**
     * Returns null when nothing is stored or when the JSON fails to parse; the failure is logged.
     */
    public List<String> getUserImage() {
        List<String> userImage = null;
        Gson gson = new Gson();
        Type collectionType = new TypeToken<List<String>>() {
        }.getType();
        try {
            String data = prefs.getString(userImageKey, "");
            userImage = gson.fromJson(data, collectionType);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/AppPreferences");
        }
        return userImage;
    }

    /**
     * A null nickname is skipped, keeping the old one.
     */
    public void setNickname(String nickname) {
        SharedPreferences.Editor editor = prefs.edit();
        if (nickname != null) {
            editor.putString(nicknameKey, nickname);
        }
        editor.apply();
    }

    /**
     * Prepends the id exactly as given, adding no separator. getFindPurchaseTabForUser splits on
     * "-", so the separator has to come with the argument. Example: adding "34-" to stored "12-"
     * gives "34-12-", which splits into 34 and 12.
     */
    public void addFindPurchaseTab(String customerId) {
        prefs.edit().putString(find_purchase_tab, customerId + prefs.getString(find_purchase_tab, "")).apply();
    }

    /**
     * True when the stored version name differs from the running one, including when none is
     * stored yet. The running version is the receiver of equals, so a null stored value simply
     * compares as unequal.
     */
    public boolean isIntroduceVersionChanged() {
        String version = prefs.getString(introduceVersionIsShowKey, null);
        return !BaseYMTApp.getInstance().getAppInfoProvider().getVersionName().equals(version);
    }

    public String getUserIntroduction() {
        return prefs.getString(userIntroductionKey, "");
    }

    public void setRealname(String realname) {
        SharedPreferences.Editor editor = prefs.edit();
        if (realname != null) {
            editor.putString(realnameKey, realname);
        }
        editor.apply();
    }

    public void setMainTabFragments(String mainTabFragmentsJson) {
        prefs.edit().putString(mainTabFragmentsKey, mainTabFragmentsJson).apply();
    }

    public int getBuyerVerify() {
        return basePrefs.getInt(isBuyerVerifyKey, 0);
    }

    public String getUserIntroductionReason() {
        return prefs.getString(userIntroductionReasonKey, null);
    }

    /**
     * A null role is skipped, keeping the old one.
     */
    public void setUserRole(String role) {
        SharedPreferences.Editor editor = prefs.edit();
        if (role != null) {
            editor.putString(userRoleKey, role);
        }
        editor.apply();
    }

    /**
     * Null or empty input is ignored, so the previous order configuration stays in place.
     */
    public void setOrderConfig(String orderConfig) {
        if (!TextUtils.isEmpty(orderConfig))
            prefs.edit().putString(orderConfigKey, orderConfig).apply();
    }

    public boolean isJpushIsSetAlias() {
        return prefs.getBoolean(jpushIsSetAliasKey, false);
    }

    public String getLocationAddress() {
        return prefs.getString(locationAddressKey, "");
    }

    /**
     * Read back the way setUserType stores it; 0 when absent or unreadable.
     */
    public int getUserType() {
        String key = SecurityUtil.hmacWithDerivedKey(userTypeKey);
        if (key == null) return 0;
        try {
            // A missing entry or one that fails to decrypt or parse falls into the catch below and
            // gives 0.
            return Integer.parseInt(SecurityUtil.decryptWithDerivedKey(prefs.getString(key, null)));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/AppPreferences");
            return 0;
        }
    }

    /**
     * Same storage scheme as setUserCredits: the decimal text is encrypted under an HMAC-derived
     * key. Nothing is written when either derivation returns null.
     */
    public void setUserType(int userType) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = SecurityUtil.hmacWithDerivedKey(userTypeKey);
        String val = SecurityUtil.encryptWithDerivedKey(userType + "");
        if(key!=null&& val!=null) {
            editor.putString(key, val);
        }
        editor.apply();
    }

    public void setPrallaxHeaderHeight(int pralxHeihgt) {
        prefs.edit().putInt(PrallaxHeaderHeightKey, pralxHeihgt).apply();
    }

    /**
     * Defaults to true when never written, unlike the alias flag above, which defaults to false.
     */
    public boolean isJpushIsSetTags() {
        return prefs.getBoolean(jpushIsSetTagsKey, true);
    }

    public boolean isUserNameAuth() {
        return prefs.getBoolean(userNameAuthKey, false);
    }

    public void setYmtTel(String ymtTel) {
        prefs.edit().putString(ymtTelKey, ymtTel).apply();
    }

    /**
     * Prepends the id text as given, with no separator added. getSellerPurchaseTabForUser splits
     * on "-", so the caller supplies the separator.
     */
    public void addShowSellerPurchaseTab(String customerId) {
        prefs.edit().putString(show_seller_purchase_tab_visible, customerId + prefs.getString(show_seller_purchase_tab_visible, "")).apply();
    }

    public String getCompanyAuth() {
        return prefs.getString(isCompanyAuthKey, "");
    }

    public String getNickname() {
        return prefs.getString(nicknameKey, "");
    }

    public void setYxId(String yxId) {
        prefs.edit().putString(yxIdKey, yxId).apply();
    }

    /**
     * Keyed per verified phone number like getUserBehavior; the number is decrypted again on each
     * call.
     */
    public void setUserBehavior(int userBehavior) {
        prefs.edit().putInt(userBehaviorKey + getVerifiedPhoneNumber(), userBehavior).apply();
    }

    /**
     * Defaults to 5 when never set.
     */
    public long getOnlineStatInterval() {
        return prefs.getLong(onlineStatIntervalKey, 5l);
    }

    public String getRealname() {
        return prefs.getString(realnameKey, "");
    }

    public void setBlacklistTableUpdateVersion(long blacklistTableUpdateVersion) {
        basePrefs.edit().putLong(blacklistTableUpdateVersionKey, blacklistTableUpdateVersion).apply();
    }

    /**
     * Resets the count to 0 and the head to empty in two separate edits.
     */
    public void clearUserFindNews() {
        prefs.edit().putInt(userFindNewsNumKey, 0).apply();
        prefs.edit().putString(userFindNewsHeadKey, "").apply();
    }

    public String getYxKey() {
        return prefs.getString(yxKeyKey, "");
    }

    public String getUserRole() {
        return prefs.getString(userRoleKey, "");
    }

    public void setBusinessCircleConfig(String businessCircleConfigJson) {
        basePrefs.edit().putString(businessCircleConfigKey, businessCircleConfigJson).apply();
    }

    public void clearUserHotNews() {
        prefs.edit().putInt(userHotNewsNumKey, 0).apply();
        prefs.edit().putString(userHotNewsHeadKey, "").apply();
    }

    public String getLastPatchSuccessMd5() {
        return basePrefs.getString(lastPatchSuccessMd5Key, "");
    }

    /**
     * Decrypts the stored number; null when the key cannot be derived.
     */
    public String getVerifiedPhoneNumber() {
        String key = SecurityUtil.hmacWithDerivedKey(verifiedPhoneNumberKey);
        if (key == null) return null;
        return SecurityUtil.decryptWithDerivedKey(prefs.getString(key, null));

    }

    /**
     * Only ever writes true for the code's own key. Clearing it takes removeKey with the prefix
     * and the code joined.
     */
    public void setIsShowBuyHintDialog(String code) {
        prefs.edit().putBoolean(isShowBuyHintDialogKey + code, true).apply();
    }

    public long getBlacklistLocalDbFileVersion() {
        return basePrefs.getLong(blacklistLocalDbFileVersionKey, 0);
    }

    public boolean isYxInited() {
        return prefs.getBoolean(yxInitedKey, false);
    }

    public void setBuyerMainPageFunctions(String buyerMainPageFunctions) {
        basePrefs.edit().putString(buyerMainPageFunctionsKey, buyerMainPageFunctions).apply();

    }

    public long getLocalityLocalDbFileVersion() {
        return basePrefs.getLong(localityLocalDbFileVersionKey, 0);
    }

    public String getYmtTags() {
        return basePrefs.getString(ymtTagsKey, null);
    }

    public void setListChallengeActivities(String listChallengeActivities) {
        prefs.edit().putString(listChallengeActivitiesKey, listChallengeActivities).apply();
    }

    public void setLaunchTime(long launchTime) {
        prefs.edit().putLong("key_launch_time", launchTime).apply();
    }

    public void markPermissionRequested() {
        prefs.edit().putBoolean("key_permission_requested", true).apply();
    }

    /**
     * Least time the splash stays up, in milliseconds, as the client config set it.
     */
    public long getSplashWaitTime() {
        return getSplashCheckWait();
    }

    /**
     * Least time a splash ad stays up, in seconds, as the client config set it.
     */
    public int getAdMinShowSeconds() {
        return getSplashDuration();
    }

    /**
     * True on the first run of a newly installed or updated version.
     */
    public boolean isNewInstall() {
        // Stays true until saveIntroduceVersion stores the running version name.
        return isIntroduceVersionChanged();
    }

    /**
     * Keys for the members below. lastUsedAdressKey and lastPayerInfoKey are different strings
     * from the buyerLastUsed keys above, so the two sets do not share values.
     */
    private static final String lastUsedAdressKey = "last_used_adress";
    private static final String lastPayerInfoKey = "last_payer_info";
    private static final String categoryProductDbVersionKey = "category_product_db_version";
    private static final String localityDbVersionKey = "locality_db_version";
    private static final String blacklistDbVersionKey = "blacklist_db_version";
    private static final String blacklistDbInitVersionKey = "blacklist_db_init_version";
    /**
     * Same string as commonComplainReasonsKey; setComplainReasons and getCommonComplainReasons use
     * it in the shared file.
     */
    private static final String complainReasonsKey = "common_complain_reasons";
    private static final String userIdentitiesKey = "user_identities";
    private static final String pushTagsKey = "push_tags";
    private static final String pushTagsTimeKey = "push_tags_time";
    private static final String versionCheckedKey = "version_checked";
    private static final String provisionPurchaserTypesKey = "provision_purchaser_types";
    private static final String provisionProviderTypesKey = "provision_provider_types";
    private static final String jpushRegisteredKey = "key_jpush_registered";
    private static final String sellerMainPageDataKey = "seller_main_page_data";
    private static final String buyerMainPageDataKey = "buyer_main_page_data";
    private static final String firstUseCompletedKey = "first_use_completed";

    /**
     * This class's own preference file.
     */
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * Returns the same own-file object as getSharedPreferences and getUserPreferences.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Written to the shared file, where getStringFromBaseSP reads it back; null removes the key.
     */
    public void setString(String key, String value) {
        if (value == null) {
            basePrefs.edit().remove(key).apply();
        } else {
            basePrefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Returns null for a missing key, unlike getBasePreferenceString, which returns empty.
     */
    public String getStringFromBaseSP(String key) {
        return basePrefs.getString(key, null);
    }

    /**
     * The address last chosen for an order, kept as JSON; null forgets it.
     */
    public ShippingAdressEntity getLastUsedAdress() {
        return readJson(lastUsedAdressKey, ShippingAdressEntity.class);
    }

    /**
     * Goes through writeJson, so a null address removes the stored entry.
     */
    public void setLastUsedAdress(ShippingAdressEntity adress) {
        writeJson(lastUsedAdressKey, adress);
    }

    /**
     * A separate entry from the address, with the same JSON storage and the same null meanings.
     */
    public ShippingAdressEntity getLastPayerInfo() {
        return readJson(lastPayerInfoKey, ShippingAdressEntity.class);
    }

    public void setLastPayerInfo(ShippingAdressEntity payerInfo) {
        writeJson(lastPayerInfoKey, payerInfo);
    }

    /**
     * Parses the own-file entry as cls with Gson. Missing or empty text returns null without
     * parsing, and malformed JSON is logged and also returns null, so callers only have to handle
     * null.
     */
    private <T> T readJson(String key, Class<T> cls) {
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            LocalLog.log(e);
            return null;
        }
    }

    /**
     * A null value removes the key rather than storing the text "null", so readJson then finds
     * nothing and returns null.
     */
    private void writeJson(String key, Object value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, new Gson().toJson(value)).apply();
        }
    }

    /**
     * App version code whose bundled category/product database was copied in; 0 forces a new copy.
     */
    public long getCategoryProductDbVersion() {
        return basePrefs.getLong(categoryProductDbVersionKey, 0);
    }

    public void setCategoryProductDbVersion(long version) {
        basePrefs.edit().putLong(categoryProductDbVersionKey, version).apply();
    }

    public long getLocalityDbVersion() {
        return basePrefs.getLong(localityDbVersionKey, 0);
    }

    public void setLocalityDbVersion(long version) {
        basePrefs.edit().putLong(localityDbVersionKey, version).apply();
    }

    public long getBlacklistDbVersion() {
        return basePrefs.getLong(blacklistDbVersionKey, 0);
    }

    public void setBlacklistDbVersion(long version) {
        basePrefs.edit().putLong(blacklistDbVersionKey, version).apply();
    }

    /**
     * Stored as an int, unlike the long versions beside it. A preference keeps the type it was
     * written with, so reading it through getLong would fail.
     */
    public int getBlacklistDbInitVersion() {
        return basePrefs.getInt(blacklistDbInitVersionKey, 0);
    }

    public void setBlacklistDbInitVersion(int version) {
        basePrefs.edit().putInt(blacklistDbInitVersionKey, version).apply();
    }

    /**
     * The user's quick replies in chat; an empty list when none are stored.
     */
    public ArrayList<QuickMessageEntity> getChatQuickMessage() {
        String json = prefs.getString(chatQuickMessageKey, null);
        ArrayList<QuickMessageEntity> result = null;
        // Missing or empty text skips parsing, and a parse failure is only logged; both paths end
        // in the empty-list fallback below.
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken keeps the element type so Gson builds QuickMessageEntity objects
                // in an ArrayList.
                result = new Gson().fromJson(json, new TypeToken<ArrayList<QuickMessageEntity>>() {
                }.getType());
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
        return result == null ? new ArrayList<QuickMessageEntity>() : result;
    }

    /**
     * Accepts any list and stores its Gson JSON, but getChatQuickMessage parses it back as
     * QuickMessageEntity, so elements must serialise to that shape. A null list is stored as
     * "null" and reads back as an empty list.
     */
    public void setChatQuickMessage(List<?> messages) {
        prefs.edit().putString(chatQuickMessageKey, new Gson().toJson(messages)).apply();
    }

    /**
     * Stores reasons of every type together in one JSON array in the shared file;
     * getCommonComplainReasons filters by type when reading.
     */
    public void setComplainReasons(ArrayList<CommonComplainReasonEntity> entities) {
        basePrefs.edit().putString(complainReasonsKey, new Gson().toJson(entities)).apply();
    }

    /**
     * The stored reasons of the given type; never null.
     */
    public ArrayList<CommonComplainReasonEntity> getCommonComplainReasons(String type) {
        ArrayList<CommonComplainReasonEntity> result = new ArrayList<>();
        String json = basePrefs.getString(complainReasonsKey, null);
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            ArrayList<CommonComplainReasonEntity> all = new Gson().fromJson(json, new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
            }.getType());
            // Gson can return null, for instance on the text "null"; this check keeps the result
            // empty in that case.
            if (all != null) {
                for (CommonComplainReasonEntity entity : all) {
                    // A null type matches nothing and gives an empty list. Otherwise entries whose
                    // type text equals it are kept in stored order. Example: stored types "a",
                    // "b", "a" with type "a" give two entries.
                    if (type != null && type.equals(entity.getType())) {
                        result.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return result;
    }

    /**
     * The last user identity list the server sent, as its JSON answer.
     */
    public String getUserIdentities() {
        return prefs.getString(userIdentitiesKey, null);
    }

    public void setUserIdentities(String json) {
        prefs.edit().putString(userIdentitiesKey, json).apply();
    }

    /**
     * null until savePushTags stores a set; isPushTagsSaved relies on that null.
     */
    public Set<String> getPushTags() {
        return prefs.getStringSet(pushTagsKey, null);
    }

    /**
     * Stores the tags and the time they were stored.
     */
    public void savePushTags(Set<String> tags) {
        // The set is copied because a set handed to putStringSet must not be changed afterwards.
        // Tags and time are committed in one apply. A null set removes the tags, while the time is
        // still updated.
        prefs.edit().putStringSet(pushTagsKey, tags == null ? null : new HashSet<String>(tags))
                .putLong(pushTagsTimeKey, System.currentTimeMillis()).apply();
    }

    public long getPushTagsTime() {
        return prefs.getLong(pushTagsTimeKey, 0);
    }

    /**
     * Static shortcut that builds the instance if needed. It is true once any set, even an empty
     * one, has been stored.
     */
    public static boolean isPushTagsSaved() {
        return getInstance().getPushTags() != null;
    }

    public void setJPushRegistered(boolean registered) {
        prefs.edit().putBoolean(jpushRegisteredKey, registered).apply();
    }

    public boolean isVersionChecked() {
        return prefs.getBoolean(versionCheckedKey, false);
    }

    public void setVersionChecked(boolean checked) {
        prefs.edit().putBoolean(versionCheckedKey, checked).apply();
    }

    public String getProvisionPurchaserTypes() {
        return prefs.getString(provisionPurchaserTypesKey, null);
    }

    public void setProvisionPurchaserTypes(String json) {
        prefs.edit().putString(provisionPurchaserTypesKey, json).apply();
    }

    public String getProvisionProviderTypes() {
        return prefs.getString(provisionProviderTypesKey, null);
    }

    public void setProvisionProviderTypes(String json) {
        prefs.edit().putString(provisionProviderTypesKey, json).apply();
    }

    /**
     * The last main page answers, as JSON, shown before a fresh one arrives.
     */
    public String getSellerMainPageData() {
        return prefs.getString(sellerMainPageDataKey, null);
    }

    public void setSellerMainPageData(String json) {
        prefs.edit().putString(sellerMainPageDataKey, json).apply();
    }

    public String getBuyerMainPageData() {
        return prefs.getString(buyerMainPageDataKey, null);
    }

    public void setBuyerMainPageData(String json) {
        prefs.edit().putString(buyerMainPageDataKey, json).apply();
    }

    /**
     * True once a first run has gone past the splash.
     */
    public boolean getFirstUseCompleted() {
        return prefs.getBoolean(firstUseCompletedKey, false);
    }

    public void setFirstUseCompleted(boolean completed) {
        prefs.edit().putBoolean(firstUseCompletedKey, completed).apply();
    }

    // The same settings under the names the app's callers use.

    /**
     * When the last daily recommendation came, as setDailyRecommend stored it; 0 for none.
     */
    public long getDailyRecommendTime() {
        return prefs.getLong(SecurityUtil.hmacWithDerivedKey(dailyRecommendKey), 0);
    }

    /**
     * Reads the same HMAC-derived flag as isDailyRecommendHasNew.
     */
    public boolean hasNewDailyRecommend() {
        return prefs.getBoolean(SecurityUtil.hmacWithDerivedKey(dailyRecommendHasNewKey), false);
    }

    /**
     * Forwards to setDailyRecommendHasNew, so the value lands under the hashed flag key.
     */
    public void setShowDailyRecommend(boolean show) {
        setDailyRecommendHasNew(show);
    }

    /**
     * A plain, unhashed key, separate from the hashed daily-recommend time that
     * getDailyRecommendTime reads.
     */
    private static final String lastRecommendTimeKey = "key_last_recommend_time";

    public long getLastRecommendTime() {
        return prefs.getLong(lastRecommendTimeKey, 0);
    }

    public void setLastRecommendTime(long time) {
        prefs.edit().putLong(lastRecommendTimeKey, time).apply();
    }

    public SharedPreferences getUserPreferences() {
        return prefs;
    }

    /**
     * Alias of getPreferenceString: it reads the own file and returns empty when the key is
     * missing. A value written by setStringToBaseSP is in the shared file and is read with
     * getStringFromBaseSP, not here.
     */
    public String getString(String key) {
        return getPreferenceString(key);
    }

    /**
     * Alias of setString, so a null value removes the key from the shared file.
     */
    public void setStringToBaseSP(String key, String value) {
        setString(key, value);
    }

    /**
     * Alias of setIsShowBuyHintDialog: it marks the hint for this code as true.
     */
    public void setBuyHintIsShow(String code) {
        setIsShowBuyHintDialog(code);
    }

    private static final String sellerUserTypesKey = "seller_user_types";

    /**
     * null until something writes this raw key in the own file, for example putPreferenceString.
     */
    public String getSellerUserTypes() {
        return prefs.getString(sellerUserTypesKey, null);
    }

    /**
     * The stored account as JSON, decrypted the way UserAccount stores it; null when absent.
     */
    public String getUserAccountJSON() {
        String key = SecurityUtil.hmacWithDerivedKey(UserAccount.USER_ACCOUNT);
        if (key == null) {
            return null;
        }
        // Read through BaseAppPreferences' getStringWithDefault under the HMAC of
        // UserAccount.USER_ACCOUNT, then decrypted.
        return SecurityUtil.decryptWithDerivedKey(BaseAppPreferences.getInstance().getStringWithDefault(key, null));
    }
}
