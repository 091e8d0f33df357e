/*
 * Suppresses repeated clicks that arrive within one second. The last accepted click is kept in
 * static fields that both overloads share.
 */
package com.cyrotec.app.plugin.common.util;

import android.util.Log;
import android.view.View;

/**
 * 提供View防连点的工具类
 */
public class XClickUtil {
    private static long lastClickTime;
    private static int lastViewId = 0;
    private static int lastPosition = 0;

    /**
     * 是否快速点击事件
     *
     * @param view View
     * @return true:是，false:不是
     */
    public static boolean isFastDoubleClick(int position, View view) {
        Log.i("TZQ", "isFastDoubleClick: " + position + " id:" + view.getId());
        int viewId = view.getId();
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click counts as a repeat only when it comes under 1000 ms after the last accepted one
        // and has the same view id and position. A repeat does not move lastClickTime, so the
        // window counts from the last accepted click. Example: a click accepted at 1000 ms makes
        // one at 1500 a repeat, while one at 2100 is accepted.
        if (Math.abs(timeD) < 1000 && viewId == lastViewId && position == lastPosition) {
            return true;
        } else {
            lastClickTime = time;
            lastViewId = viewId;
            lastPosition = position;
            return false;
        }
    }

    /**
     * 是否快速点击事件
     *
     */
    public static boolean isFastDoubleClick() {
        Log.i("TZQ", "isFastDoubleClick: onItemClick");
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) < 1000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
