/*
 * Keeps the main module's small settings, flags and cached lists in Android SharedPreferences,
 * through the one instance returned by getMainInstance. Most values go to the inherited
 * basePreferences with apply, so a getter called after a setter sees the new value at once while
 * the disk write finishes later. Unset ints and longs read back as 0, and the two page-struct
 * strings read back as null. Search history goes through a separate RxPrefrences store and is read
 * back as an Observable. The edit-red mark lives in the app-wide AppPreferences, keyed by customer
 * and compared by day. Lists are stored as Gson JSON text.
 */
package com.cyrotec.app.mass.ymt_main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindItem;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.sdk.chat.main.ymtinternal.provider.IChatMainYmtProvider;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class YmtMainPrefrences extends YmtPluginPrefrences implements IChatMainYmtProvider {
    private static final String HQ_CATEGORY_VERSION = "hq_category_version";
    private static final String MARKET_CATEGORY = "market_category";
    private static final String MARKET_PRODUCT = "market_product";
    public static final String SEARCH_PHONE_COUNT = "search_phone_count";
    private static final String BUYER_MAIN_PAGE_STRUCT_CRM = "buyer_main_page_struct_crm";

    private static final String SELLER_MAIN_PAGE_STRUCT = "seller_main_page_struct";
    private static final String IS_BUYER_VERIFY = "is_buyer_verify";

    protected YmtMainPrefrences() {
    }

    private static YmtMainPrefrences instance10;
    /**
     * Created on the first call and reused afterwards, so every caller shares one object and the
     * rxPrefrences store it builds.
     */
    public static YmtMainPrefrences getMainInstance() {
        if (instance10 == null) {
            instance10 = new YmtMainPrefrences();
        }
        return instance10;
    }

    public static final String KEY_SEARCH_HISTORY_STRING = "key_search_history_string";
    public static final String KEY_SEARCH_HISTORY_NEW = "key_search_history_new";

    private static final String SELLER_CHOOSE_TYPE = "seller_choose_type";

    public void setSellerChooseType(int type) {
        basePreferences.edit().putInt(SELLER_CHOOSE_TYPE, type).apply();
    }

    public int getSellerChooseType() {
        return basePreferences.getInt(SELLER_CHOOSE_TYPE, 0);
    }


    /**
     * Reads from sPreferences rather than basePreferences. Gson returns null for the empty
     * default, so when nothing is stored this returns null, not the empty list. The empty list is
     * returned only when parsing throws.
     */
    public List<FindItem> getUserFindItems() {
        List<FindItem> userFindItems = new ArrayList<>();
        Gson gson = new Gson();
        try {
            userFindItems = gson.fromJson(sPreferences.getString(USER_FIND_ITEMS, ""), new com.google.gson.reflect.TypeToken<ArrayList<FindItem>>() {
            }.getType());
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/YmtMainPrefrences");
            e.printStackTrace();
        }
        return userFindItems;
    }


    private static final String BUYER_VERIFY_TIME = "buyer_verify_time";


    public int getBuyerVerifyTime() {
        return basePreferences.getInt(BUYER_VERIFY_TIME, 0);
    }

    public void setBuyerVerifyTime(int time) {
        basePreferences.edit().putInt(BUYER_VERIFY_TIME, time).apply();
    }

    public int getIsBuyerVerify() {
        return basePreferences.getInt(IS_BUYER_VERIFY, 0);
    }

    public void setIsBuyerVerify(int isBuyerVerify) {
        basePreferences.edit().putInt(IS_BUYER_VERIFY, isBuyerVerify).apply();
    }

    private static final String USER_FIND_ITEMS = "user_find_items";
    private static final String BUSINESS_CIRCLE_TAB = "business_circle_tab";
    private static final String CURRENT_DAY = "current_day";


    @TargetApi(9)
    public void saveSearchHistory(List<SearchEntity> history) {
        // Serialises the whole list through JsonHelper and replaces the earlier history. Nothing
        // is merged with what was stored before.
        rxPrefrences.put(KEY_SEARCH_HISTORY_NEW, JsonHelper.toJson3(history));
    }

    public Observable<List<SearchEntity>> getSearchHistory() {
        // History lives in the RxPrefrences store named after the search prefrences class, not in
        // basePreferences. It is read back as an Observable that emits the parsed list.
        return rxPrefrences.getString(KEY_SEARCH_HISTORY_NEW, "").map(response -> parseSearchEntities(response));
    }

    private static final String NEWS_CENTER_TIP = "news_center_tip";

    public void setNewsCenterTip(int tip) {
        basePreferences.edit().putInt(NEWS_CENTER_TIP, tip).apply();
    }

    public int getNewsCenterTip() {
        return basePreferences.getInt(NEWS_CENTER_TIP, 0);
    }


    private static final String USER_SEARCH_GUIDE = "user_search_guide";

    public int getUserSearchGuide() {
        return basePreferences.getInt(USER_SEARCH_GUIDE, 0);
    }

    public void setUserSearchGuide(int userSearchGuide) {
        basePreferences.edit().putInt(USER_SEARCH_GUIDE, userSearchGuide).apply();
    }

    public long getLoginTipsDate() {
        return basePreferences.getLong(LOGIN_TIPS_DATE, 0L);
    }

    public void setLoginTipsDate(long date) {
        basePreferences.edit().putLong(LOGIN_TIPS_DATE, date).apply();
    }

    public void setCurrentDay(int day) {
        basePreferences.edit().putInt(CURRENT_DAY, day).apply();
    }

    public int getCurrentDay() {
        return basePreferences.getInt(CURRENT_DAY, 0);
    }

    private static final String LOCA_TOPIC_LISTS = "loca_topic_lists";

    public List<TagSuggestEntity> getLocaTopicLists() {
        List<TagSuggestEntity> userFindItems = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Same pattern as getUserFindItems, but on basePreferences: the empty default gives
            // null, and unparsable text gives the empty list.
            userFindItems = (List<TagSuggestEntity>) gson.fromJson(basePreferences.getString(LOCA_TOPIC_LISTS, ""), new TypeToken<ArrayList<TagSuggestEntity>>() {
            }.getType());
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/YmtMainPrefrences");
            e.printStackTrace();
        }
        return userFindItems;
    }

    public void setLocaTopicLists(List<TagSuggestEntity> locaTopicLists) {
        // Uses commit, which writes synchronously on the calling thread, unlike the apply used by
        // the other setters.
        basePreferences.edit().putString(LOCA_TOPIC_LISTS, new Gson().toJson(locaTopicLists)).commit();
    }


    public void setBuyerMainPageStructCrm(String buyerMainPageStructCrm) {
        basePreferences.edit().putString(BUYER_MAIN_PAGE_STRUCT_CRM, buyerMainPageStructCrm).apply();
    }

    public String getBuyerMainPageStructCrm() {
        return basePreferences.getString(BUYER_MAIN_PAGE_STRUCT_CRM, null);
    }

    public void setSellerMainPageStruct(String sellerMainPageStruct) {
        basePreferences.edit().putString(SELLER_MAIN_PAGE_STRUCT, sellerMainPageStruct).apply();
    }

    /**
     * Reads the key written by setSellerMainPageStruct, and returns null until that setter has
     * run.
     */
    public String getSellerMainPageStruct2() {
        return basePreferences.getString(SELLER_MAIN_PAGE_STRUCT, null);
    }

    public static final String ALL_RICH_RECOMMEND_DIALOG = "all_rich_recommend_dialog";
    public static final String ALL_RICH_FANS_DIALOG = "all_rich_fans_dialog";

    @Nullable
    private Context appContext;
    @Nullable
    private SharedPreferences classPreferences;
    /**
     * Created with each instance, so the singleton holds one store for search history.
     */
    private com.cyrotec.app.plugin.common.util.RxPrefrences rxPrefrences = com.cyrotec.app.plugin.common.util.RxPrefrences.create("com.cyrotec.app.mass.search.SearchPrefrences");

    public static final String SAVE_BUSINESS_MESSAGE_ID = "save_business_message_id";

    public static final String LOGIN_TIPS_DATE = "login_tips_date";


    public static final String SAVE_MY_SUPPLY_TIME = "save_my_supply_time";

    /**
     * A null context leaves both fields as they were. The file name comes from getClass(), so a
     * subclass instance opens a different file than YmtMainPrefrences itself.
     */
    public void attachContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            if (appContext != null) {
                classPreferences = appContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Parses the stored text as a SearchEntity array through JsonHelper and returns it as a list.
     */
    private static List parseSearchEntities(String response) {
        return JsonHelper.parseList(response, SearchEntity[].class);
    }

    public void setSaveMySupplyTime(long time) {
        basePreferences.edit().putLong(SAVE_MY_SUPPLY_TIME, time).apply();
    }

    public long getSaveMySupplyTime() {
        return basePreferences.getLong(SAVE_MY_SUPPLY_TIME, 0L);
    }

    public void setSaveBusinessMessageId(long id) {
        basePreferences.edit().putLong(YmtMainPrefrences.SAVE_BUSINESS_MESSAGE_ID, id).apply();

    }

    public long getSaveBusinessMessageId() {
        return basePreferences.getLong(YmtMainPrefrences.SAVE_BUSINESS_MESSAGE_ID, 0L);
    }

    public String getEditRedKey() {
        // One key per customer id, so each account that signs in on the device keeps its own mark.
        String key = "edit_red_" + UserInfoManager.getInstance().getCustomerId();
        Log.d("edit_red_debug", "key = " + key);
        return key;
    }

    public boolean isEditRedShownToday() {
        // Reads from AppPreferences, not basePreferences. A day counts as shown only when the
        // stored number equals today's, so on the day after marking the numbers differ and this
        // returns false. If getTodayDate falls back to 0 and nothing is stored, 0 equals 0 and
        // this returns true.
        int timestamp = AppPreferences.getInstance().getSharedPreferences().getInt(getEditRedKey(), 0);

        return timestamp == getTodayDate();
    }

    public void markEditRedToday() {
        // Commits today's number under the per-customer key synchronously.
        AppPreferences.getInstance().getSharedPreferences().edit().putInt(getEditRedKey(), getTodayDate()).commit();
    }

    // Today's date as a yyyyMMdd number; 0 if it cannot be built
    public int getTodayDate() {
        int value = 0;
        try {
            String str = "yyyyMMdd";
            // SimpleDateFormat uses the device's default time zone, so the day boundary follows
            // local time. An 8-digit yyyyMMdd value stays below Integer.MAX_VALUE, so parseInt
            // cannot overflow.
            SimpleDateFormat sdf = new SimpleDateFormat(str);
            String ts = sdf.format(new Date(System.currentTimeMillis()));
            value = Integer.parseInt(ts);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/YmtMainPrefrences");
            e.printStackTrace();
        } finally {
            Log.d("edit_red_debug", "value = " + value);
            // Returning from finally makes value the result even if a throwable escapes the catch,
            // so any failure before parseInt finishes yields 0.
            return value;
        }
    }

    @Override
    public List<Integer> getTypeCounts() {
        // Delegates to the instance from YmtPluginPrefrences.getInstance() rather than reading
        // through this object.
        return YmtPluginPrefrences.getInstance().getOfficialMsgSorts();
    }
}
