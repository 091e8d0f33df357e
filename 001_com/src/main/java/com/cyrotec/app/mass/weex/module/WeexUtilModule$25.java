/*
 * Adapts an AgricultureNearBuyUtil callback to a Weex script callback. A farmer video list
 * response is serialized with JsonHelper and passed on, and a failure is reported as the JSON text
 * "[]". The succeed callback and the list-of-entities callback are empty, so a result delivered
 * through either of them never reaches the script.
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;
import com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

public class WeexUtilModule$25 implements AgricultureNearBuyUtil.CallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$25(WeexUtilModule module, JSCallback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void requestSucceed() {

    }

    @Override
    public void requestResponse(UserInfoApi.GetNewFarmerVideoListResponse response) {
        // The patch guard comes first, so a supporting patch replaces the whole forward.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12190, new Class[]{UserInfoApi.GetNewFarmerVideoListResponse.class}, Void.TYPE).isSupported)
            return;

        // With a null callback the response is dropped without notice.
        if (callback != null) {
            // The script receives the result of JsonHelper.toJson on the whole response.
            callback.invoke(JsonHelper.toJson(response));
        }
    }

    @Override
    public void requestResponse(List<NewFramerListEntity> response) {

    }

    @Override
    public void requestFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12191, new Class[0], Void.TYPE).isSupported)
            return;
        if (callback != null) {
            // A failure arrives as the string "[]" rather than as an error, so the script sees an
            // empty array and gets no separate failure signal.
            callback.invoke("[]");
        }
    }
}
