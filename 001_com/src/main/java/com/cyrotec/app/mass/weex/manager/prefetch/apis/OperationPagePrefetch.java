/*
 * Describes the prefetch for operation_page, whose request path is the guide category path plus
 * the page id taken from the launch Bundle.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationPagePrefetch implements PrefetchApi {
    @NonNull
    @Override
    public String getPageName() {
        return "operation_page";
    }

    @NonNull
    @Override
    public String getPath() {
        return "crm-service/api/page/guide/category";
    }

    @NonNull
    @Override
    public String buildParams(@NonNull Bundle bundle) {
        return "{page_id:" + bundle.getString("page_id") + "}";

    }

    @NonNull
    @Override
    public String buildKey(@NonNull String params) {
        String pageId = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            pageId = jsonObject.getString("page_id");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/OperationPagePrefetch");
            e.printStackTrace();
        }
        // The key equals the full request path, e.g. page id 12 gives
        // crm-service/api/page/guide/category/12, which matches how the manager keys guide
        // category requests.
        return getPath() + "/" + pageId;
    }
}
