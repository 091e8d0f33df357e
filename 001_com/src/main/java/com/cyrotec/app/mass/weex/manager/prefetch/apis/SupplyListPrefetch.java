/*
 * Describes the prefetch for supply_list, which always requests the first 10 on-sale items
 * whatever the Bundle holds.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyListPrefetch implements PrefetchApi {
    @NonNull
    @Override
    public String getPageName() {
        return "supply_list";
    }

    @NonNull
    @Override
    public String getPath() {
        return "supply_mgr/v1/supply_selector";
    }

    @NonNull
    @Override
    public String buildParams(@NonNull Bundle bundle) {
        // A fixed body; the Bundle is not read.
        return "{on_sale:1,start:0,page_size:10,is_show_popup:1,list_header:1}";
    }

    @NonNull
    @Override
    public String buildKey(@NonNull String params) {
        int start = 0;
        int pageSize = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            start = jsonObject.getInt("start");
            pageSize = jsonObject.getInt("page_size");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/SupplyListPrefetch");
            e.printStackTrace();
        }
        // on_sale is not parsed but written as a literal 1, so the fixed params give
        // supply_mgr/v1/supply_selector,1,0,10.
        return getPath() + "," + "1" + "," + start + "," + pageSize;
    }
}
