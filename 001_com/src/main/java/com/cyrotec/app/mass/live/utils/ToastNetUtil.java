/*
 * Throttles network toasts with a static timestamp that starts at 0, so the first call always
 * shows; dropped calls do not move the timestamp.
 */
package com.cyrotec.app.mass.live.utils;

import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 网络的提示
 */
public class ToastNetUtil {

    private static long lastToastTime;

    // 20秒内只提示一次
    public static void showToast(String s) {
        long nowTime = System.currentTimeMillis();

        if (nowTime - lastToastTime > 20000) {
            ToastUtil.showInCenter(s);
            lastToastTime = nowTime;
        }
    }
}
