/*
 * Keeps search-related cached values in one preferences file, through a singleton created eagerly.
 * Writes go through the RxPrefrences wrapper and commit later on an IO thread. Most reads use the
 * SharedPreferences object directly and return at once, so a read made right after a write may
 * still see the old value. Search history is the exception: it is read back as an Observable of
 * parsed entries.
 */
package com.cyrotec.app.plugin.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

/**
 * 搜索相关的缓存
 */
public class SearchPrefrences extends YmtPluginPrefrences {


    private static SearchPrefrences instance = new SearchPrefrences();

    private RxPrefrences rxPrefs;

    /**
     * 历史记录
     */
    public static final String KEY_SEARCH_HISTORY = "key_search_history_new";
    private SharedPreferences prefs;

    public static final String KEY_SEARCH_HISTORY_STRING = "key_search_history_string";
    private static final String CATEGORY_VERSION_KEY = "hq_category_version";
    private static final String MARKET_CATEGORY_KEY = "market_category";
    private static final String MARKET_PRODUCT_KEY = "market_product";

    public static final String SEARCH_PHONE_COUNT = "search_phone_count";
    public static final String SEARCH_PHONE_TIME = "search_phone_time";


    private SearchPrefrences() {
        // Both fields open the same file name, and Android returns the same SharedPreferences
        // object for one name, so reads see the writes once they are committed.
        rxPrefs = RxPrefrences.create("com.cyrotec.app.mass.search.SearchPrefrences");
        prefs = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.search.SearchPrefrences", Context.MODE_PRIVATE);
    }

    private static List<SearchEntity> parseSearchHistory(String s) {
        return JsonHelper.parseList(s, SearchEntity[].class);
    }

    public static SearchPrefrences getInstance() {
        return instance;
    }


    public void updateSearchPhoneCount() {
        // The count is read synchronously and stored incremented (2 becomes 3), together with the
        // current time in milliseconds.
        rxPrefs.put(SEARCH_PHONE_COUNT, getSearchPhoneCount() + 1)
                .put(SEARCH_PHONE_TIME, System.currentTimeMillis());
    }

    public void clearSearchPhoneCount() {
        rxPrefs.put(SEARCH_PHONE_COUNT, 0)
                .put(SEARCH_PHONE_TIME, System.currentTimeMillis());
    }

    public int getSearchPhoneCount() {
        return prefs.getInt(SEARCH_PHONE_COUNT, 0);
    }

    public long getLastSearchTime() {
        return prefs.getLong(SEARCH_PHONE_TIME, 0L);
    }

    /**
     * 产品类别缓存
     */
    public void updateMarketCategories(String json) {
        rxPrefs.put(MARKET_CATEGORY_KEY, json);
    }

    /**
     * 产品类别
     */
    @Nullable
    public List<Product> getMarketCategories() {
        // Reads from a remote config entry rather than from the cached market categories. Returns
        // null when the entry is empty or any parsing step fails.
        String hqCategoryJsonData = UniversalConfigManager.getInstance().getYmtConfig("hq_category_config");
        if (!TextUtils.isEmpty(hqCategoryJsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(hqCategoryJsonData);
                // Every "category_" substring is removed from the data text before parsing, so a
                // field named "category_id" is read as "id".
                String data = jsonObject.optString("data").replaceAll("category_", "");

                return JsonHelper.parseList(data, Product[].class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/SearchPrefrences");
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void updateCacheMarketProducts(long cate_id, String json) {
        // The category id is appended to the key, so id 12 is cached under "market_product12". The
        // getter returns null when nothing is cached.
        rxPrefs.put(MARKET_PRODUCT_KEY + cate_id, json);
    }

    public String getCacheMarketProducts(long cate_id) {
        return prefs.getString(MARKET_PRODUCT_KEY + cate_id, null);
    }


    public void saveMarketCategoryVersion(long version) {
        rxPrefs.put(CATEGORY_VERSION_KEY, version);
    }


    public long getMarketCategoryVersion() {
        // Returns -1 when no version has been saved.
        return prefs.getLong(CATEGORY_VERSION_KEY, -1);
    }

    /**
     * 更新搜索历史
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void updateSearchHistory(String key, List<SearchEntity> list) {
        // Each history list is stored as JSON under the fixed prefix plus the caller's key, so
        // each distinct key keeps a separate history.
        rxPrefs.put(KEY_SEARCH_HISTORY + key, JsonHelper.toJson3(list));
    }

    /**
     * 获取搜索缓存
     */
    public Observable<List<SearchEntity>> getSearchHistory(String key) {
        // An absent history reads as the empty string before it is parsed as a list of
        // SearchEntity.
        return rxPrefs.getString(KEY_SEARCH_HISTORY + key)
                .map(SearchPrefrences::parseSearchHistory);
    }
}
