/*
 * Throttles repeated actions: it reports whether the last accepted call was less than a fixed
 * number of milliseconds ago.
 */
package com.cyrotec.app.plugin.common.util;

/**
 * 时间间隔工具类
 */
public final class TimeInterval {
    /**
     * Time in milliseconds of the last accepted call. It starts at 0, so with a positive interval
     * the first call is accepted.
     */
    private long lastTime;
    private final int interval;

    public TimeInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 是否间断？如果间隔时间小于限定的值，返回值为 true
     * @return true 如果间隔时间小于限定的值
     */
    public boolean intermittent() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < interval) {
            return true;
        }
        // Only accepted calls update the time. Example: with an interval of 500, calls at t, t+300
        // and t+600 return false, true and false.
        lastTime = currentTime;
        return false;
    }
}
