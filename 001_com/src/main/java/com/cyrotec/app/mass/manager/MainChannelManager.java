/*
 * Keeps a recommendation switch stored in MMKV under RecommandLocalSwitch, plus a one-time pending
 * flag held only in memory. The stored switch applies only while no phone number is bound. Once a
 * number is bound, reads return true and writes are ignored.
 */
package com.cyrotec.app.mass.manager;

import com.tencent.mmkv.MMKV;

public class MainChannelManager {
    private static MMKV mmkv = MMKV.defaultMMKV();
    // 一次性标记，读取后即清除
    private boolean recommendPending = false;

    private static class SingletonHolder {
        private final static MainChannelManager INSTANCE = new MainChannelManager();
    }

    private MainChannelManager() {}

    public static MainChannelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isRecommendSwitchOn() {
        boolean recommendSwitch = true;
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            recommendSwitch = mmkv.decodeBool("RecommandLocalSwitch", recommendSwitch);
        }
        return recommendSwitch;
    }

    /**
     * Returns the flag and clears it, so only the first call after setRecommendPending(true) sees
     * true.
     */
    public boolean consumeRecommendPending() {
        boolean pending = recommendPending;
        recommendPending = false;
        return pending;
    }

    public void setRecommendPending(boolean pending) {
        recommendPending = pending;
    }

    public void setRecommendSwitch(boolean isOn) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound() && mmkv != null) {
            mmkv.encode("RecommandLocalSwitch", isOn);
        }
    }
}
