/*
 * Rx callback that runs the owning TrafficStatsUtil's uploadStats when the chain in scheduleUpload
 * emits its single item.
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class TrafficStatsUtil$1 implements Action1<Object> {
    public static ChangeQuickRedirect patchRedirect;
    final TrafficStatsUtil trafficStatsUtil;

    TrafficStatsUtil$1(TrafficStatsUtil trafficStatsUtil) {
        this.trafficStatsUtil = trafficStatsUtil;
    }

    @Override
    public void call(Object obj) {
        // Runs on the new thread chosen by subscribeOn in scheduleUpload.
        if (!PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 3216, new Class[]{Object.class}, void.class).isSupported) {
            this.trafficStatsUtil.uploadStats();
        }
    }
}
