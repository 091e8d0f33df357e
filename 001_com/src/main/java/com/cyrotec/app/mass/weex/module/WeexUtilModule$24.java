/*
 * Handles the reply to an SMS verification request made for a Weex script. A successful reply does
 * four things: it clears the PhoneNumberManagerHelp singleton, resets field Q of the
 * UserInfoManager singleton by reflection, hands the response to that manager, and then sends the
 * response object to the script. A reply with a status error sends nothing back, and a transport
 * failure sends "fail".
 */
package com.cyrotec.app.mass.weex.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.util.ReflectUtil;

import org.apache.http.Header;

public class WeexUtilModule$24 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$24(WeexUtilModule module, JSCallback callback) {
        super();
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {

        // The request must produce a SmsVerifyResponse, because any other response type makes this
        // cast throw ClassCastException.
        handleVerifyResponse(request, (SmsVerifyApi.SmsVerifyResponse) response);

    }

    public void handleVerifyResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse smsVerifyResponse) {
        // When PatchProxy reports the call as supported, a patch has already run in its place and
        // the body is skipped.
        if (PatchProxy.proxy(new Object[]{request, smsVerifyResponse}, this, changeQuickRedirect, false, 12188, new Class[]{IAPIRequest.class, SmsVerifyApi.SmsVerifyResponse.class}, Void.TYPE).isSupported)
            return;
        if (!smsVerifyResponse.isStatusError()) {
            PhoneNumberManagerHelp.getInstance().clear();
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            // These steps run in order: Q is reset before a receives the response, and g is then
            // given the value D returns.
            ReflectUtil.writeField(userInfoManager, "Q", "");
            userInfoManager.a(smsVerifyResponse);
            userInfoManager.g(userInfoManager.D());
            // The script hears back only after the manager has been updated.
            callback.invoke(smsVerifyResponse);
        }
    }

    @Override
    public void failedResponse(int status, String response, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{status, response, headers}, this, changeQuickRedirect, false, 12189, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // The base handler runs first, and the script is told "fail" afterwards.
        super.failedResponse(status, response, headers);
        callback.invoke("fail");
    }
}
