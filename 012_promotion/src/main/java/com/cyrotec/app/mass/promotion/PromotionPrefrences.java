/*
 * Lazily created singleton that keeps the promotion page data and its structure version. The data
 * goes into basePreferences from the parent class. The version goes into sPreferences, which the
 * constructor points at the shared preferences file named by
 * UpdateConfigDataManager.CONFIG_DATA_VERSION_SP.
 */
package com.cyrotec.app.mass.promotion;

import android.content.Context;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager;

public class PromotionPrefrences extends YmtPluginPrefrences {
    public static final String versionKey = "PROMOTION_MAIN_Version";
    public static final String mainDataKey = "PromotionMainData";


    public void setMainData(String mainData) {
        // apply updates the in-memory value at once and writes to disk in the background.
        basePreferences.edit().putString(mainDataKey, mainData).apply();
    }

    public String getMainData() {
        // Returns an empty string when no main data has been saved yet.
        return basePreferences.getString(mainDataKey, "");
    }

    public void setVersion(long version) {
        sPreferences.edit().putLong(versionKey, version).apply();
    }

    public long getVersion() {
        // Defaults to -1, so any version of 0 or more counts as newer in PromotionApp's
        // comparison.
        return sPreferences.getLong(versionKey, -1);
    }

    public static PromotionPrefrences instance;

    public static PromotionPrefrences getInstance() {
        // The instance is built on the first getInstance call and reused after that.
        if (instance == null) {
            instance = new PromotionPrefrences();
        }
        return instance;
    }

    private PromotionPrefrences() {
        // Opens the preferences file in private mode, so the version is stored there rather than
        // in basePreferences.
        sPreferences = YMTApp.getApp().getSharedPreferences(UpdateConfigDataManager.CONFIG_DATA_VERSION_SP, Context.MODE_PRIVATE);

    }
}
