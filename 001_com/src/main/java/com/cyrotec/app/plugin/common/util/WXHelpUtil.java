/*
 * Binds a WeChat authorization to the user's account on the server and reports the result to one
 * listener. A caller starts with wechatLogin, which stores the listener, sets a pending flag and
 * asks ShareManager to open the login. The response later arrives in setWechatResp, which accepts
 * it only while that flag is set and only when its state matches ShareManager.randomWechatState,
 * then passes the auth code to doBind. doBind posts the code to the bind API behind a progress
 * dialog and hands "success" or "failed" to the listener through setResultICall.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.listener.WxCallBackListener;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

public class WXHelpUtil {
    /**
     * The holder class is loaded, and the single instance built, only on the first getInstance
     * call; JVM class initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final WXHelpUtil instance = new WXHelpUtil();
    }

    /**
     * Set by wechatLogin and cleared by the first response that reaches setWechatResp, so each
     * login attempt handles at most one response.
     */
    private boolean authPending = false;
    @Nullable
    WxCallBackListener callBackListener = null;

    private WXHelpUtil() {
    }

    public static WXHelpUtil getInstance() {
        return SingletonHolder.instance;
    }

    public void doBind(String code) {
        DialogHelper.showProgressDialog(YMTSupportApp.getInstance2().getCurrentActivity());
        API.fetchWithCallback(new UserInfoApi.AppWxBindRequest(code), new APICallback<UserInfoApi.AppWxBindResponse >() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.AppWxBindResponse appWxBindResponse) {
                DialogHelper.dismissProgressDialog();
                // A status error means "failed"; otherwise bind equal to 1 means "success", and
                // any other value, 0 for example, means "failed".
                if (!appWxBindResponse.isStatusError()) {
                    if (appWxBindResponse.bind == 1) {
                        Log.d("flutter_page", "绑定微信成功", "com/cyrotec/app/plugin/common/util/WXHelpUtil$1");
                        setResultICall("success");
                    } else {
                        Log.d("flutter_page", "绑定微信失败", "com/cyrotec/app/plugin/common/util/WXHelpUtil$1");
                        setResultICall("failed");
                    }

                } else {
                    Log.d("flutter_page", "绑定微信失败，接口调用失败", "com/cyrotec/app/plugin/common/util/WXHelpUtil$1");
                    setResultICall("failed");
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] header) {
                // Apart from the base handling, this path only closes the dialog; setResultICall
                // is not called here.
                super.failedResponse(statusCode, message, header);
                DialogHelper.dismissProgressDialog();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    public void setResultICall(String result) {
        // Exceptions thrown by the listener are logged and swallowed so they do not escape into
        // the network callback.
        try {
            if (callBackListener != null) {
                callBackListener.success(result);
            }
        } catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/WXHelpUtil");
        }
    }

    public void setWechatResp(BaseResp resp) {
        if (!authPending) {
            return;
        }
        // The flag is cleared before the null and type checks, so a null or non-auth response also
        // consumes the pending login.
        authPending = false;
        if (resp == null) {
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            switch (sendResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.d("weex_page", "onWechatResp ERR_AUTH_DENIED", "com/ymt360/app/plugin/common/util/WXHelpUtil");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d("weex_page", "onWechatResp ERR_USER_CANCEL", "com/ymt360/app/plugin/common/util/WXHelpUtil");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.d("weex_page", "onWechatResp ERR_OK", "com/ymt360/app/plugin/common/util/WXHelpUtil");
                    // Only a response carrying the expected state is bound, and a mismatched state
                    // is dropped silently. Denied or cancelled results are only logged, so the
                    // listener hears nothing in those cases.
                    if (ShareManager.randomWechatState.equals(sendResp.state)) {
                        final String code = sendResp.code;
                        if (!TextUtils.isEmpty(code)) {
                            doBind(code);
                        } else {
                            ToastUtil.showInCenter("wechat code is null");
                        }
                    }
                    break;
            }
        }
    }

    public void wechatLogin(WxCallBackListener callBackListener2) {
        authPending = true;
        this.callBackListener = callBackListener2;
        ShareManager.wechatLogin();
    }

}
