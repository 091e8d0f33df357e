package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Rx action for reportAsync. It ignores its item and runs the upload on the thread chosen by
 * subscribeOn.
 */
public class TrafficStatsUtil$1 implements Action1<Object> {
    public static ChangeQuickRedirect quickRedirect;//hotfix 补丁修复跳转
    final TrafficStatsUtil trafficStatsUtil;

    TrafficStatsUtil$1(TrafficStatsUtil trafficStatsUtil) {
        this.trafficStatsUtil = trafficStatsUtil;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, quickRedirect, false, 2527, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Off the main thread refresh uploads inline, under the counting class's lock, so this
        // waits for any upload already running.
        this.trafficStatsUtil.refresh();
    }
}
