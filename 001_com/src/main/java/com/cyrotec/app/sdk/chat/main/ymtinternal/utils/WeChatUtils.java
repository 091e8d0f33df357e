/*
 * Singleton over the default MMKV store that persists two prompt timings. The first is a banner
 * closed flag with the time of its latest close. The second is the last time the WeChat
 * authorization guide dialog was shown. The banner stays visible until closeBanner is called and
 * returns once 98 hours pass since the latest close. The guide opens at most once per three days,
 * and only when a phone number is bound.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class WeChatUtils {

    private static final String CLOSE_BANNER_TIME_KEY = "close_banner_time";
    private static final String CLOSE_BANNER_KEY = "close_banner";
    // 关闭banner的有效间隔时间: 98小时
    private static final long CLOSE_BANNER_INTERVAL = 98 * 60 * 60 * 1000L;

    private final MMKV store;

    private static final WeChatUtils INSTANCE = new WeChatUtils();

    private WeChatUtils() {
        this.store = MMKV.defaultMMKV();
    }

    /**
     * banner 关闭时间
     */
    private long getCloseBannerTime() {
        // Returns -1 if no close was ever stored. shouldShowBanner reads it only after the closed
        // flag is true.
        return store.getLong(CLOSE_BANNER_TIME_KEY, -1L);
    }

    public static WeChatUtils getInstance() {
        return INSTANCE;
    }

    /**
     * banner 是否已关闭
     */
    private boolean isBannerClosed() {
        return store.getBoolean(CLOSE_BANNER_KEY, false);
    }

    public boolean shouldShowBanner() {
        // banner 未关闭, 显示
        if (!isBannerClosed()) {
            return true;
        }
        long closeTime = getCloseBannerTime();
        // 判断时间是否在关闭有效时间内
        return (System.currentTimeMillis() - closeTime) > CLOSE_BANNER_INTERVAL;
    }

    /**
     * 跳转微信授权引导介绍页
     */
    public void jumpToWeChatEmpowerGuide(String source) {
        try {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                return;
            }
            // 弹窗弹出后，3天内不再弹出
            long lastPopupTime = store.getLong("wechat_empower_guide_popup", 0);
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000, which fits in an int before the long
            // comparison.
            if (System.currentTimeMillis() - lastPopupTime > 3 * 24 * 60 * 60 * 1000) {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter_dialog?url=wechat_empower_guide_popup&opaque=false&withContainer=true&source=" + source);
                // Recorded after the jump is issued. If jump throws, no time is saved and the
                // exception is only logged.
                store.putLong("wechat_empower_guide_popup", System.currentTimeMillis());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/main/ymtinternal/utils/WeChatUtils");
            e.printStackTrace();
        }
    }

    /**
     * 设置banner关闭时间
     */
    public void closeBanner() {
        boolean isClosed = isBannerClosed();
        // Every close rewrites the time, restarting the 98-hour window, while the closed flag is
        // set once and never cleared here.
        store.putLong(CLOSE_BANNER_TIME_KEY, System.currentTimeMillis());

        // 首次关闭时记录关闭状态
        if (!isClosed) {
            store.putBoolean(CLOSE_BANNER_KEY, true);
        }
    }

}
