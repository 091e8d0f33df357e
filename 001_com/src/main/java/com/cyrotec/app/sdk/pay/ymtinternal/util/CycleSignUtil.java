/*
 * Runs WeChat recurring-deduction signing. startCycleSign asks the backend for a pre-signing id,
 * hands it to the WeChat app through a business-webview request, and waits for the user to come
 * back. A one-shot activity lifecycle callback, kept in the static field lifecycleCallbacks, fires
 * on the next resumed activity, unregisters itself and calls queryCycleResult with the agreement
 * number. That query opens a result page only when the reported status is 1.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.pay.ActivityPayLifecycleCallbacks;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.api.MarketApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;

import java.util.HashMap;

/**
 * 微信代扣相关util
 */
public class CycleSignUtil {
    /**
     * Pending resume listener; set just before WeChat is launched, and cleared by the listener
     * itself the first time an activity resumes.
     */
    static ActivityPayLifecycleCallbacks lifecycleCallbacks;
    private static final String SIGN_RESULT_URL = "ymtpage://com.cyrotec.app.mass/weex?page_name=cycle_sign_result";


    public void startCycleSign(long amount, final String bizScene, final String resultUrl) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(YMTSupportApp.getInstance2(), PayUtil.wxAppId);
        // Returns before any network call or progress dialog when WeChat is not installed.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.showInCenter("请先安装微信APP");
            return;
        }
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        API.fetchWithCallback(new MarketApi.CycleSignRequest(amount), new APICallback<MarketApi.CycleSignResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final MarketApi.CycleSignResponse response) {
                DialogHelper.dismissProgressDialog();
                // All three checks must pass before anything is launched; otherwise the dialog is
                // only dismissed and no callback is registered.
                if (!response.isStatusError() && response.data != null && null != response.data.pre_entrustweb_id) {
                    lifecycleCallbacks = new ActivityPayLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            // Unregisters first, so later activity resumes do not start another
                            // query.
                            if (lifecycleCallbacks != null) {
                                BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                                lifecycleCallbacks = null;
                            }
                            super.onActivityResumed(activity);
                            queryCycleResult(response.data.agreement_no, bizScene, resultUrl);
                        }
                    };
                    // Registered before sendReq so that the resume following the user's return
                    // from WeChat is observed. The callback captures this response, so its
                    // agreement_no is the one queried.
                    BaseYMTApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    //组织请求参数
                    final WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    req.businessType = 12;//静态值
                    HashMap<String, String> queryInfo = new HashMap<>();
                    queryInfo.put("pre_entrustweb_id",response.data.pre_entrustweb_id);
                    req.queryInfo = queryInfo;
                    wxapi.sendReq(req);
                }
            }
        }, bizScene);
    }

    /**
     * 返回页面后查询签约结果
     */
    final void queryCycleResult(String agreementNo, final String toPage, final String resultUrl) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        API.fetchWithCallbackAndTag(new YMTPayApi.QueryCycleResultRequest(agreementNo), "ymtpay_paycorex/contract_query?app_key=0", new APICallback<YMTPayApi.QueryCycleResultResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YMTPayApi.QueryCycleResultResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError() && response.data != null) {
                    // Error responses and other status values open no page; the progress dialog
                    // was already dismissed above.
                    if (response.data.status == 1) {
                        DialogHelper.dismissProgressDialog();
                        // A non-empty resultUrl from the caller replaces the built-in result page.
                        if (!TextUtils.isEmpty(resultUrl)) {
                            YmtRouter.open(resultUrl);
                        } else {
                            // Reached only with status 1, so the default URL always ends with
                            // "&status=1".
                            YmtRouter.open(SIGN_RESULT_URL + "&status=" + response.data.status);
                        }
                    }
                }
            }
        }, toPage);
    }
}
