/*
 * Handles the reply to the pay-token request. On success it stores the token in the captured pay
 * parameters and launches a WeChat or an Alipay mini app, passing those parameters as JSON.
 * Failures send code 1002 to the owning YMTPayUtil's callBack and raise a monitoring alarm. The
 * parameter and config entities are captured at construction and read only when the reply arrives,
 * so any change made to them in between is what gets sent.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.PackageUtil;

import java.net.URLEncoder;

import org.apache.http.Header;

public class YMTPayUtil$15 extends APICallback {
    /**
     * Robust hot-patch hook. When a patch is installed, PatchProxy.proxy runs the patched body and
     * reports isSupported, and the method then returns without running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil payUtil;
    final YMTPayParamEntity paramEntity;
    final ConfigEntity configEntity;

    YMTPayUtil$15(YMTPayUtil payUtil, YMTPayParamEntity ymtPayParamEntity, ConfigEntity configEntity) {
        this.payUtil = payUtil;
        paramEntity = ymtPayParamEntity;
        this.configEntity = configEntity;
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        // Unchecked cast: the request must have been built to return a YMTPayApi.GetTokenResponse,
        // or this throws ClassCastException.
        handleTokenResponse(iapiRequest, (YMTPayApi.GetTokenResponse) iapiResponse);
    }

    public void handleTokenResponse(IAPIRequest request, YMTPayApi.GetTokenResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 26963, new Class[]{IAPIRequest.class, YMTPayApi.GetTokenResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null reply and an error status are handled alike. The caller hears code 1002 before
        // the alarm is sent, so a Throwable from report cannot suppress the callback.
        if (response == null || response.isStatusError()) {
            payUtil.callBack.payCallBack(1002, "支付服务暂不可用，请稍后重试", null);
            try {
                MonitoringAlarmUtil.report("B1", getHeaders("X-Logid"), "/getToken返回参数异常,status:" + (response == null ? null : response.getStatus()) + " msg:" + (response == null ? null : response.getMsg()));
                return;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$15");
                e.printStackTrace();
                return;
            }
        } else {
            // The token is written into the captured entity before it is serialized, so both
            // launch URIs below carry it.
            paramEntity.pay_token = response.data.pay_token;
            Log.infoDetailed("sdk-pay", "payParamEntry: " + JSON.toJSONString(paramEntity), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$15");
            if ("WECHATMOBILEPAY".equals(paramEntity.entity.collect_channel_id)) {
                // If the WeChat client is missing, the flow ends with code 1000001 and a toast,
                // and nothing is launched.
                if (!WXAPIFactory.createWXAPI(YMTSupportApp.getAppContext(), PayUtil.wxAppId).isWXAppInstalled()) {
                    payUtil.callBack.payCallBack(1000001, "用户未安装微信客户端", null);
                    ToastUtil.show("请先安装微信APP");
                    return;
                }
                // Release type is 0 by default, 1 in the test environment and 2 in preview.
                // Preview is checked last, so if both flags were true the result would be 2.
                int env = 0;
                if (PackageUtil.isTestEnv()) {
                    env = 1;
                }
                if (PackageUtil.isPreviewEnv()) {
                    env = 2;
                }
                // The page path and the JSON payload are URL-encoded together into the path
                // parameter, so the JSON's own & and = characters cannot split the outer ymtmp
                // query.
                PluginWorkHelper.jump("ymtmp://" + configEntity.wx_mini_pro_ori_id + "?path=" + URLEncoder.encode(configEntity.wx_mini_pro_page_path + "?payParamEntry=" + JSON.toJSONString(paramEntity)) + "&release_type=" + env);
            } else if ("ALIMOBILEPAY".equals(paramEntity.entity.collect_channel_id)) {
                String domain = URLEncoder.encode(JSON.toJSONString(paramEntity));
                Uri uri = Uri.parse("alipays://platformapi/startapp?appId=" + configEntity.wx_mini_pro_ori_id + "&page=" + configEntity.wx_mini_pro_page_path + "?payParamEntry=" + domain);
                Intent intentAlipayQrcode = new Intent("android.intent.action.VIEW", uri);
                // The Alipay intent fires only if some installed activity resolves it. The jump
                // time is recorded on the YMTPayUtil before the activity starts.
                if (intentAlipayQrcode.resolveActivity(BaseYMTApp.getContext().getPackageManager()) != null) {
                    payUtil.lastJumpTime = System.currentTimeMillis();
                    StatServiceUtil.trackEvent("jump_zfb_mini", "function", "jump_to");
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(intentAlipayQrcode);
                    return;
                }
                // When nothing resolves the intent, the code only logs and toasts, with no
                // payCallBack. The same holds for any channel id other than the two checked above.
                Log.infoDetailed("sdk-pay", "未安装支付宝客户端", "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$15");
                ToastUtil.show("请先安装支付宝客户端");
            }
        }
    }

    @Override
    public void failedResponse(int i, String s, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s, headerArr}, this, changeQuickRedirect, false, 26964, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(i, s, headerArr);
        // Transport failure: the base class handles it first, then the caller gets code 1002, and
        // an error thrown by the alarm report is caught and logged.
        payUtil.callBack.payCallBack(1002, "支付服务暂不可用，请稍后重试", null);
        try {
            MonitoringAlarmUtil.report("B2", getHeaders("X-Logid"), "/getToken请求failed");
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$15");
            e.printStackTrace();
        }
    }
}
