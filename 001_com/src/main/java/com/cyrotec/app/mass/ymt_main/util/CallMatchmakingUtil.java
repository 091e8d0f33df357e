/*
 * Keeps a once-per-day flag for a call popup, one per customer id, in the default MMKV store.
 * shouldShowPopToday() compares the stored date string with today's. markPopShownToday() writes
 * today's date, so later checks on the same day return false.
 */
package com.cyrotec.app.mass.ymt_main.util;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.manager.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * 打电话弹窗
 */
public class CallMatchmakingUtil {

    private MMKV store;

    private CallMatchmakingUtil() {
        store = MMKV.defaultMMKV();
    }

    public static CallMatchmakingUtil getInstance() {
        return CallMatchmakingUtil.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final CallMatchmakingUtil instance = new CallMatchmakingUtil();
    }

    public boolean shouldShowPopToday(){
        // Without a positive customer id, the popup is never offered. A customer who was never
        // marked reads the empty default, which differs from today.
        if (UserInfoManager.getInstance().getCustomerId() > 0) {
            String value = "showCallPop" + UserInfoManager.getInstance().getCustomerId();
            String history = store.getString(value, "");
            // Dates are formatted in the device's default time zone, so the day rolls over at
            // local midnight.
            String today = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(System.currentTimeMillis());
            return !Objects.equals(history, today);
        }
        return false;
    }

    public void markPopShownToday(){
        String today = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(System.currentTimeMillis());
        String value = "showCallPop" + UserInfoManager.getInstance().getCustomerId();
        store.putString(value, today);
    }

}
