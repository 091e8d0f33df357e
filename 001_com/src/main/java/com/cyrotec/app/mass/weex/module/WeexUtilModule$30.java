/*
 * Sends a UserCardVideoUtil main feeds response to a Weex script callback as the response object,
 * and sends "{}" on failure. Nothing is sent when the callback is null.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.UserCardVideoUtil;

public class WeexUtilModule$30 implements UserCardVideoUtil.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$30(WeexUtilModule module, JSCallback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void requestResponse(UserInfoApi.MainFeedsResponse response) {
        // If a patch supports this call, the patch handles it and returns early.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12199, new Class[]{UserInfoApi.MainFeedsResponse.class}, Void.TYPE).isSupported)
            return;
        if (callback != null) {
            // The response is passed as an object, with no JSON conversion on this path.
            callback.invoke(response);
        }
    }

    @Override
    public void requestFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12200, new Class[0], Void.TYPE).isSupported)
            return;
        if (callback != null) {
            // The failure path sends only this string, so no status or message reaches the script.
            callback.invoke("{}");
        }
    }
}
