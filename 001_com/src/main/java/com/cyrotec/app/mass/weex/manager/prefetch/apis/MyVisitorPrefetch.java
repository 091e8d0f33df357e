/*
 * Describes the prefetch for the visitor_view_mine page: the first page of the visitor history
 * list, keyed by offset, page size and filter.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVisitorPrefetch implements PrefetchApi {
    @NonNull
    @Override
    public String getPageName() {
        return "visitor_view_mine";
    }

    @NonNull
    @Override
    public String getPath() {
        return "visitor/v3/history_visitor";
    }

    @NonNull
    @Override
    public String buildParams(@NonNull Bundle bundle) {
        String filterType = bundle.getString("tab_select_check");
        // An empty or missing tab_select_check defaults the filter to 0; the keys are unquoted,
        // which org.json's lenient parser accepts.
        return String.format("{offset:0,page_size:10,filter:%s}",
                TextUtils.isEmpty(filterType) ? "0" : (filterType));
    }

    @NonNull
    @Override
    public String buildKey(@NonNull String params) {
        // Each field stays 0 when its value is missing or not numeric, so a parse failure still
        // yields a key.
        int offset = 0;
        int pageSize = 0;
        int filterType = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            offset = jsonObject.getInt("offset");
            pageSize = jsonObject.getInt("page_size");
            filterType = jsonObject.getInt("filter");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/MyVisitorPrefetch");
            e.printStackTrace();
        }
        // Example: {offset:0,page_size:10,filter:2} gives visitor/v3/history_visitor,0,10,2.
        return getPath() + "," + offset + "," + pageSize + "," + filterType;
    }
}
