/*
 * Keeps two recent-search histories in the "search_his" preferences file: product records under
 * the key "search_his" and news keywords under "search_news_his". Each history is a single string
 * whose entries are joined by SEPARATOR. The add methods put the new entry first, so reads return
 * the newest entries first. Adds skip entries that are already present, which they check by
 * reading and parsing the whole history first. Products are written with toJson4Save and read back
 * with fromJson.
 */
package com.cyrotec.app.mass.news.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.news.YMTNewsApp;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchHistoryManager {
    private SharedPreferences prefs;
    /**
     * String.split treats this as a regex, but none of these characters is special, so it matches
     * the literal three-character sequence; an entry containing that sequence would come back
     * split in two.
     */
    private String SEPARATOR = "\t\n\f";
    /**
     * Limits only how many entries getProducts returns; addProduct does not trim the stored
     * string.
     */
    private int maxHistory = 10;
    private static NewsSearchHistoryManager instance = null;

    private NewsSearchHistoryManager() {
        prefs = YMTNewsApp.getInstance().getSharedPreferences("search_his", Context.MODE_PRIVATE);
    }

    public static NewsSearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new NewsSearchHistoryManager();
        }
        return instance;
    }

    public void addProduct(Product product) {
        // The check uses List.contains, so it depends on how Product defines equality.
        if (!getProducts().contains(product)) {
            String his = prefs.getString("search_his", "");
            String jsonString = product.toJson4Save();
            his = jsonString + SEPARATOR + his;
            // commit writes synchronously, so a getProducts call right after this sees the new
            // entry.
            prefs.edit().putString("search_his", his).commit();
        }
    }

    public List<Product> getProducts() {
        String his = prefs.getString("search_his", "");
        List<Product> products = new ArrayList<Product>();
        // Splitting an empty string would give one empty entry, so an empty history is returned as
        // an empty list.
        if (!his.equals("")) {
            String[] hiss = his.split(SEPARATOR);
            for (int i = 0; i < hiss.length; i++) {
                // Only indexes 0 through 9 are parsed; with 12 stored entries, the 10 newest are
                // returned.
                if (i <= maxHistory - 1) {
                    try {
                        // Entries that fail to parse are dropped, so the list can be shorter than
                        // the stored count.
                        products.add(new Product().fromJson(hiss[i]));
                    } catch (Exception e) {
                        // 跳过无法解析的记录
                    }
                }
            }
        }
        return products;
    }

    public void clearProducts() {
        prefs.edit().putString("search_his", "").commit();
    }

    //清理供应搜索历史记录
    public void clearSupplyHistory() {
        // Clears a different key in the same preferences file; this class never writes that key.
        prefs.edit().putString("search_supply_history", "").commit();
    }

    public boolean hasProducts() {
        return getProducts().size() > 0;
    }


    public void addKeyword(String key) {
        // Exact, case-sensitive string match; "Apple" and "apple" are stored as two entries.
        if (!getNewsKeywords().contains(key)) {
            String his = prefs.getString("search_news_his", "");
            String jsonString = key;
            his = jsonString + SEPARATOR + his;
            prefs.edit().putString("search_news_his", his).commit();
        }
    }

    public void clearNewsKeywords() {
        prefs.edit().putString("search_news_his", "").commit();
    }

    public List<String> getNewsKeywords() {
        String his = prefs.getString("search_news_his", "");
        List<String> keywords = new ArrayList<>();
        if (!his.equals("")) {
            String[] hiss = his.split(SEPARATOR);
            for (int i = 0; i < hiss.length; i++) {
                // Unlike products, keywords have no count limit; every stored entry is returned.
                keywords.add(hiss[i]);
            }
        }
        return keywords;
    }

    public boolean hasNewsKeywords() {
        return getNewsKeywords().size() > 0;
    }

}
