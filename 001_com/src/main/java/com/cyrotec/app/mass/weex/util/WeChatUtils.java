/*
 * Keeps a banner's closed flag and last close time in the default MMKV store, so they survive
 * restarts. Once closed, the banner stays hidden until more than seven days have passed since the
 * most recent close.
 */
package com.cyrotec.app.mass.weex.util;

import com.tencent.mmkv.MMKV;

public class WeChatUtils {

    private static final String KEY_CLOSE_BANNER_TIME = "close_banner_time";
    private static final String KEY_CLOSE_BANNER = "close_banner";

    /**
     * 关闭banner后，符合条件下次再展示此banner间隔时间
     */
    private static final long BANNER_HIDE_INTERVAL_MS = 7 * 24 * 60 * 60 * 1000;

    private static final WeChatUtils instance = new WeChatUtils();

    public static WeChatUtils getInstance() {
        return instance;
    }

    private final MMKV store = MMKV.defaultMMKV();

    private WeChatUtils() {
    }

    private long getCloseBannerTime() {
        return store.getLong(KEY_CLOSE_BANNER_TIME, -1);
    }

    private boolean isBannerClosed() {
        return store.getBoolean(KEY_CLOSE_BANNER, false);
    }

    /**
     * @return 是否展示banner
     */
    public boolean shouldShowBanner() {
        if (!isBannerClosed()) {
            return true;
        }
        long closeTime = getCloseBannerTime();
        // The comparison is strict, so the banner reappears only after more than 604,800,000 ms.
        // If the flag is set but no time was stored, the default of -1 makes the gap large and the
        // banner shows.
        return System.currentTimeMillis() - closeTime > BANNER_HIDE_INTERVAL_MS;
    }

    /**
     * 关闭banner
     */
    public void closeBanner() {
        // The flag is read before the time is overwritten, so the first close stores both values
        // and later closes refresh only the time.
        boolean isBannerClosed = isBannerClosed();
        // 每次关闭都覆盖
        store.putLong(KEY_CLOSE_BANNER_TIME, System.currentTimeMillis());
        // Nothing here clears the flag, so after the first close each decision rests on the stored
        // time alone.
        if (!isBannerClosed) {
            store.putBoolean(KEY_CLOSE_BANNER, true);
        }
    }
}
