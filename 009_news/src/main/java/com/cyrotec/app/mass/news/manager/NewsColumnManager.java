/*
 * Supplies the list of news columns, loaded once and then cached in a lazily created singleton.
 * getColumns reads a JSON object from the universal config under "news_column_modules_config" and
 * takes its "data" field. When that read fails or yields nothing, it falls back to the built-in
 * JSON array. The chosen string is parsed with Gson. A null or empty result is not kept, so the
 * next call tries again.
 */
package com.cyrotec.app.mass.news.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.news.apiEntity.NewsColumnTitleEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class NewsColumnManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NewsColumnManager instance;


    /**
     * Cache filled by getColumns; it stays null while parsing fails.
     */
    private ArrayList<NewsColumnTitleEntity> columns;
    /**
     * Eight built-in entries, each with name, column_id and pos fields.
     */
    private static final String DEFAULT_COLUMNS_JSON = "[{\"name\":\"推荐\",\"column_id\":0,\"pos\":0},{\"name\":\"要闻\",\"column_id\":78,\"pos\":1},{\"name\":\"行情分析\",\"column_id\":79,\"pos\":2},{\"name\":\"致富经\",\"column_id\":80,\"pos\":3},{\"name\":\"观点\",\"column_id\":81,\"pos\":4},{\"name\":\"区域经济\",\"column_id\":82,\"pos\":5},{\"name\":\"智慧农业\",\"column_id\":83,\"pos\":6},{\"name\":\"政策解读\",\"column_id\":84,\"pos\":7}]";
    private static final String MODULES_KEY = "news_column_modules";

    /**
     * 从在线配置读取频道列表，读取失败或为空时使用默认频道列表
     */
    public ArrayList<NewsColumnTitleEntity> getColumns() {
        // Cached columns are returned as they are; only a missing or empty list triggers a reload.
        if (columns == null || columns.size() == 0) {
            String str_column_json = "";
            try {
                JSONObject jsonObject = new JSONObject(UniversalConfigManager.getInstance().getYmtConfig("news_column_modules_config"));
                // A missing "data" field makes opt return null, and toString then throws; the
                // catch below leaves the string empty, so the defaults are used.
                str_column_json = jsonObject.opt("data").toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(str_column_json)) {
                str_column_json = DEFAULT_COLUMNS_JSON;
            }

            if (TextUtils.isEmpty(str_column_json)) {
                return null;
            } else {
                // parseColumns returns null for malformed JSON, which leaves the cache empty and
                // makes the caller receive null.
                columns = parseColumns(str_column_json);
            }
        }
        return columns;
    }

    /**
     * Returns null instead of throwing when the text is not a valid array of column entries.
     */
    private ArrayList<NewsColumnTitleEntity> parseColumns(String str_column_json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // NewsColumnTitleEntity objects rather than maps.
        Type listType = new TypeToken<ArrayList<NewsColumnTitleEntity>>() {
        }.getType();
        ArrayList<NewsColumnTitleEntity> columns;
        try {
            columns = gson.fromJson(str_column_json, listType);
        } catch (Exception e) {
            columns = null;
        }
        return columns;
    }

    private String toJson2(ArrayList<NewsColumnTitleEntity> columns) {
        return new Gson().toJson(columns);
    }

    public static NewsColumnManager getInstance() {
        if (instance == null) {
            instance = new NewsColumnManager();
        }
        return instance;
    }
}
