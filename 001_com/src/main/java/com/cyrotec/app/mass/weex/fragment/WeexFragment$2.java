package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class WeexFragment$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;

    WeexFragment$2(WeexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.handleBindResult(request, (UserInfoApi.AppWxBindResponse) response);
    }

    public void handleBindResult(IAPIRequest request, UserInfoApi.AppWxBindResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 11856, new Class[]{IAPIRequest.class, UserInfoApi.AppWxBindResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        if (!response.isStatusError()) {
            if (response.bind == 1) {
                com.cyrotec.app.log.codelog.Log.c("weex_page", "绑定微信成功", "com/cyrotec/app/mass/weex/fragment/WeexFragment$2");
            } else {
                com.cyrotec.app.log.codelog.Log.c("weex_page", "绑定微信失败", "com/cyrotec/app/mass/weex/fragment/WeexFragment$2");
            }
        } else {
            com.cyrotec.app.log.codelog.Log.c("weex_page", "绑定微信失败，接口调用失败", "com/cyrotec/app/mass/weex/fragment/WeexFragment$2");
        }

    }
}
