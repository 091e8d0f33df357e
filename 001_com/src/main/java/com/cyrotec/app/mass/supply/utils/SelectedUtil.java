/*
 * Holds two selection values behind a lazily created singleton: a search type kept only in memory,
 * and a trade type saved in a private preferences file named after this class.
 */
package com.cyrotec.app.mass.supply.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;

/**
 * 此类用于存储选择状态
 */

public class SelectedUtil {
    private String selectedType = "";
    private static final String TRADE_TYPE_KEY = "trade_type";//上次搜索类型key

    public SharedPreferences preferences;

    private SelectedUtil() {
        preferences = BaseYMTApp.getAppContext().getSharedPreferences(SelectedUtil.class.getName(), Context.MODE_PRIVATE);
    }

    public static SelectedUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getSelectedType() {
        if (selectedType != null)
            return selectedType;
        return "";
    }

    public String getTradeType() {
        return preferences.getString(TRADE_TYPE_KEY, "");
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * Writes only when ClientConfigManager.needUpdateType accepts the value; apply saves in the
     * background, but getTradeType sees it at once.
     */
    public void saveTradeType(String tradeType){
        if (ClientConfigManager.needUpdateType(tradeType))
            preferences.edit().putString(TRADE_TYPE_KEY, tradeType).apply();
    }

    private static class SingletonHolder {
        private static final SelectedUtil INSTANCE = new SelectedUtil();
    }
}
