/*
 * Describes the prefetch for supply_detail, building the request from a supply id, an ownership
 * flag and a list position that callers may pass under different Bundle keys.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetaiPrefetch implements PrefetchApi {
    @NonNull
    @Override
    public String getPageName() {
        return "supply_detail";
    }

    @NonNull
    @Override
    public String getPath() {
        return "supply_info/vg1/detail_supply";
    }

    @NonNull
    @Override
    public String buildParams(@NonNull Bundle bundle) {
        // Accepts either supplyId or supply_id, preferring supplyId when it is not empty.
        String supplyId = bundle.getString("supplyId");
        if (TextUtils.isEmpty(supplyId)) {
            supplyId = bundle.getString("supply_id");
        }
        String isMine = bundle.getString("isMine");
        if (TextUtils.isEmpty(isMine)) {
            // isMine may arrive as a string or as a boolean extra; the boolean is mapped to 1 or
            // 0, and a missing value becomes 0.
            isMine = bundle.getBoolean("isMine", false) ? "1" : "0";
        }
        String posInList = bundle.getString("pos_in_list");
        if (TextUtils.isEmpty(posInList)) {
            posInList = bundle.getString("posInList");
        }
        // A missing list position is sent as -1.
        return String.format("{supply_id:%s,is_mine:%s,pos_in_list:%s}", supplyId, isMine, TextUtils.isEmpty(posInList) ? "-1" : posInList);
    }

    @NonNull
    @Override
    public String buildKey(@NonNull String params) {
        // Only supply_id enters the key, so requests that differ only in is_mine or pos_in_list
        // share one cache entry.
        long supplyId = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            supplyId = jsonObject.getLong("supply_id");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/SupplyDetaiPrefetch");
            e.printStackTrace();
        }
        // There is no separator: supply id 123 gives supply_info/vg1/detail_supply123, and a
        // missing or non-numeric id leaves 0.
        return getPath() + supplyId;
    }
}
