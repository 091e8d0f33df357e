/*
 * Lazily created single instance that holds the app preferences and reads the customer id from the
 * stored user-account JSON.
 */
package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTApp;

import org.json.JSONObject;

public class UserInfoManager {
    private static UserInfoManager instance = null;

    private final AppPreferences appPrefs;

    private UserInfoManager() {
        appPrefs = YMTApp.getApp().getAppPrefs();
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * Parses the stored JSON on every call. A missing or non-numeric customer_id, or any other
     * failure, returns 0, while "123" or 123 gives 123.
     */
    public long getCustomerId() {
        String userAccountJSON = appPrefs.getUserAccountJSON();
        try {
            JSONObject jsonObject = new JSONObject(userAccountJSON);
            return Long.parseLong(jsonObject.optString("customer_id", ""));
        } catch (Exception ignored) {
        }
        return 0;
    }


}
