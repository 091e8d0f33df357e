package com.cyrotec.app.mass.manager;

import com.tencent.mmkv.MMKV;

/**
 * User identity switches: when the user last became a seller, and who waits for the page to
 * open after the switch.
 */
public class UserIdeManager {
    private static final String SELLER_SWITCH_TIME_KEY = "seller_switch_time";
    private static volatile UserIdeManager instance;
    private UrlCallback callback;

    public interface UrlCallback {
        void onUrl(String url);
    }

    private UserIdeManager() {
    }

    public static UserIdeManager getInstance() {
        if (instance == null) {
            synchronized (UserIdeManager.class) {
                if (instance == null) {
                    instance = new UserIdeManager();
                }
            }
        }
        return instance;
    }

    public void setSellerSwitchTime(long time) {
        MMKV.defaultMMKV().encode(SELLER_SWITCH_TIME_KEY, time);
    }

    public long getSellerSwitchTime() {
        return MMKV.defaultMMKV().decodeLong(SELLER_SWITCH_TIME_KEY, 0);
    }

    /**
     * Replaces any earlier callback; it is called once, with the url of the page to open.
     */
    public void registerCallback(UrlCallback callback) {
        this.callback = callback;
    }

    public void deliverUrl(String url) {
        UrlCallback current = callback;
        callback = null;
        if (current != null) {
            current.onUrl(url);
        }
    }
}
