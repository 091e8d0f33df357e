/*
 * Exposes the news keyword history, stored under "search_news_his" in the "search_his"
 * preferences, as an RxJava Observable of keyword lists, and can clear it. observeNewsHistory maps
 * each string emitted by RxPrefrences through splitHistory.
 */
package com.cyrotec.app.mass.news.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.mass.news.YMTNewsApp;
import com.cyrotec.app.plugin.common.util.RxPrefrences;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SearchHistoryManager {
    private SharedPreferences prefs;

    private String SEPARATOR = "\t\n\f";

    private static SearchHistoryManager instance = null;

    private SearchHistoryManager() {
    }

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }


    public void clearNewsHistory() {
        // apply writes asynchronously, unlike the commit calls in NewsSearchHistoryManager that
        // use the same key.
        YMTNewsApp.getInstance().getSharedPreferences("search_his", Context.MODE_PRIVATE).edit().putString("search_news_his", "").apply();
    }

    /**
     * his must not be null. An empty string gives an empty list instead of one blank keyword.
     */
    public List<String> splitHistory(String his) {
        List<String> keywords = new ArrayList<>();
        if (!his.equals("")) {
            String[] hiss = his.split(SEPARATOR);
            for (int i = 0; i < hiss.length; i++) {
                keywords.add(hiss[i]);
            }
        }
        return keywords;
    }

    public Observable<List<String>> observeNewsHistory() {
        // Each emitted raw string is split with the same separator that the writers use.
        return RxPrefrences.create("search_his").getString("search_news_his").map(new Func1<String, List<String>>() {
            @Override
            public List<String> call(String s) {
                return splitHistory(s);
            }
        });
    }
}
