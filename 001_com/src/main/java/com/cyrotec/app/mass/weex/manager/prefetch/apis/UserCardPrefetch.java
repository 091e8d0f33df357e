/*
 * Describes the prefetch for user_card, which fetches a user homepage by the customer_id from the
 * launch Bundle.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCardPrefetch implements PrefetchApi {
    @NonNull
    @Override
    public String getPageName() {
        return "user_card";
    }

    @NonNull
    @Override
    public String getPath() {
        return "user-abouts/v1/homepage";
    }

    @NonNull
    @Override
    public String buildParams(@NonNull Bundle bundle) {
        // A missing customer_id is formatted as null, which buildKey cannot read as a number.
        return String.format("{customer_id:%s}", bundle.getString("customer_id"));
    }

    @NonNull
    @Override
    public String buildKey(@NonNull String params) {
        long customerId = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            customerId = jsonObject.getLong("customer_id");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/UserCardPrefetch");
            e.printStackTrace();
        }
        // Customer id 42 gives user-abouts/v1/homepage42; if parsing fails, the id stays 0.
        return getPath() + customerId;
    }
}
