/*
 * Records the timestamps of one request's stages, keyed by its absolute URL: start, five step
 * marks and stop, set by callers as the request moves on. toStringLog turns the differences
 * between consecutive marks into stage durations kept in the time array, and stops at the first
 * mark that is not set. equals and hashCode depend only on absUrl, so two logs for the same URL
 * count as one in sets and maps.
 */
package com.cyrotec.app.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String absUrl = "";
    /**
     * Slots 0 to 5 hold stage durations in the units of the marks, and slot 6 holds the total from
     * start to stop.
     */
    public int time[] = new int[7];
    /**
     * A mark of 0 (the default) means that stage has not been reached; every check uses > 0.
     */
    public long start;
    public long step1;
    public long step2;
    public long step3;
    public long step4;
    public long step5;
    public long stop;

    public TimeLog(String absUrl) {
        this.absUrl = absUrl;
    }

    public TimeLog() {
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 629, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimeLog timeLog = (TimeLog) o;
        // absUrl must be non-null here and in hashCode; the no-arg constructor keeps the
        // empty-string default.
        return absUrl.equals(timeLog.absUrl);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 630, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return absUrl.hashCode();
    }


    /**
     * Each stage is computed only when all earlier marks are set. Example: start=1000, step1=1030,
     * step2=1050, step3=0 gives time[0]=30 and time[1]=20, and slots 2 to 6 keep their earlier
     * values (0 at first). The long differences are cast to int.
     */
    public void toStringLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int times;
        StringBuffer sb = new StringBuffer();
        // Both start and step1 are needed for the first duration; without them nothing is written.
        if (this.start > 0 && this.step1 > 0) {
            sb.append("\t").append(this.absUrl).append("\r\n").append("\t").append("buildNetWork:").append((times = (int) (this.step1 - this.start))).append("毫秒").append("\t");
            this.time[0] = times;
            if (this.step2 > 0) {
                sb.append("buildRequset:").append((times = (int) (this.step2 - this.step1))).append("毫秒").append("\t");
                this.time[1] = times;
                if (this.step3 > 0) {
                    sb.append("connection:").append((times = (int) (this.step3 - this.step2))).append("毫秒").append("\t");
                    this.time[2] = times;
                    if (this.step4 > 0) {
                        sb.append("getResponse:").append((times = (int) (this.step4 - this.step3))).append("毫秒").append("\t");
                        this.time[3] = times;
                        if (this.step5 > 0) {
                            sb.append("handlerResponse:").append((times = (int) (this.step5 - this.step4))).append("毫秒").append("\t");
                            this.time[4] = times;
                            if (this.stop > 0) {
                                sb.append("fillView:").append((times = (int) (this.stop - this.step5))).append("毫秒").append("\t");
                                this.time[5] = times;
                                // The total is taken as stop minus start directly, not as the sum
                                // of the slots.
                                this.time[6] = (int) (this.stop - this.start);
                                sb.append("总用时:").append(this.stop - this.start).append("毫秒").append("\t");
                                // Only start and step1 to step3 are formatted as readable times.
                                sb.append(" \t\n").append(format(this.start)).append(" ---- ").append(format(this.step1)).append(" -- ").append(format(this.step2)).append(" -- ").append(format(this.step3));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats with second precision in the device's default time zone, so milliseconds are
     * dropped; a new formatter is built on each call.
     */
    private String format(long millis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 632, new Class[]{long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
