/*
 * Keeps three newest-first search histories (products, news terms and supply terms) in one private
 * SharedPreferences file, each under its own key as a single string whose entries are joined by a
 * tab, newline and form-feed separator. Each save first reads the current list to skip duplicates,
 * then prepends the new entry and commits synchronously. Each read splits the stored string back
 * into a list. The shared instance is created lazily on the first getInstance call.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.entity.Product;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    private static SearchHistoryManager instance = null;
    /**
     * String.split also receives this value as a regular expression, and its three characters have
     * no special regex meaning, so it matches only this exact three-character sequence. An entry
     * that contains that sequence comes back as several entries.
     */
    private String separator = "\t\n\f";
    private SharedPreferences prefs;
    /**
     * The cap applies only to what getSupplyHistory returns, and the stored string keeps every
     * saved entry.
     */
    private int maxSupplyHistoryCount = 10;

    private SearchHistoryManager() {
        prefs = YMTApp.getContext().getSharedPreferences("search_his", Context.MODE_PRIVATE);
    }

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    public void saveProductHistory(Product product) {
        // contains relies on Product.equals to find duplicates. Prepending keeps the list newest
        // first, and after the first save the stored value is that JSON followed by one trailing
        // separator.
        if (!getProductHistory().contains(product)) {
            String prodhis = prefs.getString("search_his", "");
            prodhis = product.toJson4Save() + separator + prodhis;
            prefs.edit().putString("search_his", prodhis).commit();
        }
    }

    public void saveNewsHistory(String news) {
        if (!getNewsHistory().contains(news)) {
            String newshis = prefs.getString("search_news_his", "");
            newshis = news + separator + newshis;
            prefs.edit().putString("search_news_his", newshis).commit();
        }
    }

    public void saveSupplyHistory(String supply) {
        // The duplicate check goes through getSupplyHistory, so only the first
        // maxSupplyHistoryCount entries are compared.
        if (!getSupplyHistory().contains(supply)) {
            String supplyhis = prefs.getString("search_supply_history", "");
            supplyhis = supply + separator + supplyhis;
            prefs.edit().putString("search_supply_history", supplyhis).commit();
        }
    }

    public void clearProductHistory() {
        prefs.edit().putString("search_his", "").commit();
    }

    public void clearSupplyHistory() {
        prefs.edit().putString("search_supply_history", "").commit();
    }

    public void clearNewsHistory() {
        prefs.edit().putString("search_news_his", "").commit();
    }

    public List<Product> getProductHistory() {
        String prodhis = prefs.getString("search_his", "");
        List<Product> list = new ArrayList<Product>();
        if (!prodhis.equals("")) {
            // split drops trailing empty strings, so "B" + sep + "A" + sep gives ["B", "A"] and no
            // third empty entry.
            String[] prods = prodhis.split(separator);
            for (int i = 0; i < prods.length; i++) {
                try {
                    // An entry that fails to parse is skipped without notice, so the list can be
                    // shorter than the number of stored entries.
                    list.add(new Product().fromJson(prods[i]));
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    public List<String> getNewsHistory() {
        String prodhis = prefs.getString("search_news_his", "");
        List<String> list = new ArrayList<String>();
        if (!prodhis.equals("")) {
            String[] prods = prodhis.split(separator);
            for (int i = 0; i < prods.length; i++) {
                list.add(prods[i]);
            }
        }
        return list;
    }

    /**
     * 获得原始的搜索记录（字符串形式）
     */
    public List<String> getSupplyHistory() {
        String prodhis = prefs.getString("search_supply_history", "");
        List<String> list = new ArrayList<String>();
        if (!prodhis.equals("")) {
            String[] prods = prodhis.split(separator);
            for (int i = 0; i < prods.length; i++) {
                // With the cap of 10, indexes 0 to 9 are added and the loop returns at index 10,
                // so older entries stay stored but are hidden.
                if (i > maxSupplyHistoryCount - 1)
                    return list;

                list.add(prods[i]);
            }
        }
        return list;
    }


    /**
     * Each has* check re-reads and re-splits the whole stored string.
     */
    public boolean hasNewsHistory() {
        return getNewsHistory().size() > 0;
    }

    public boolean hasProductHistory() {
        return getProductHistory().size() > 0;
    }

    public boolean hasSupplyHistory() {
        return getSupplyHistory().size() > 0;
    }

}
