/*
 * A runnable that announces a published market dynamic. It posts the response id as a string to
 * two event-bus keys, one of them sticky, and then sets a flag in the default MMKV store. The
 * response it reports is fixed when the runnable is constructed.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.rxbus.RxEvents;

public final class PublishSuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishSuccessRunnable(final UserInfoApi.publishMarketDynamicResponse response) {
        this.response = response;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RxEvents.getInstance().post("notify_publish_status", response.id + "");
        RxEvents.getInstance().postSticky("notify_publish_success", response.id + "");

        // The flag is stored as the int 1 rather than a boolean, so readers of "publish_success"
        // must read it with getInt.
        MMKV.defaultMMKV().putInt("publish_success", 1);
    }
    final UserInfoApi.publishMarketDynamicResponse response;
}
