/*
 * Launches a WeChat payment from JSON passed in the launch intent and reports the outcome to the
 * merchant as ret_code and ret_msg through BaseUtil.returnMerchant. onCreate parses the
 * parameters, registers the app id, builds a PayReq and sends it. A parse failure or a refused
 * send is reported at once. WeChat's answer arrives through onNewIntent and handleIntent into
 * onResp, which maps errCode to a ReturnInfo. The awaitingResult and handledIntent flags let
 * onResume report a cancel when the user comes back without any callback.
 */
package com.garlevel.securepay.token.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付页
 */
@NBSInstrumented
public class WechatPayActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi = null;//微信支付
    /**
     * True from a successful sendReq until onResp runs; onNewIntent passes intents to the SDK only
     * while it is set.
     */
    boolean awaitingResult = false;
    /**
     * Marks that the coming resume follows either the initial send or a delivered callback intent;
     * onResume clears it every time.
     */
    boolean handledIntent = false;

    private void returnResult(String code, String msg) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("ret_code", code);
            jsonobject.put("ret_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        BaseUtil.returnMerchant(jsonobject);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131493076);
        LogUtil.logd("WechatPayActivity", "onCreate executed");
        Intent intent = getIntent();
        // Expected to be a JSON string whose "payload", itself JSON text, holds a
        // "metadata" object with the pay fields.
        String wechatResult = intent.getStringExtra("wechatParams");

        try {
            wxApi = WXAPIFactory.createWXAPI(this, null);

            // A malformed payload, or a payload without a metadata object, lands in the catch
            // below and reports CODELEWX01.
            JSONObject rootJson = new JSONObject(wechatResult);
            String payload = rootJson.optString("payload");
            JSONObject metaData = new JSONObject(payload).optJSONObject("metadata");
            if (null == metaData) {
                throw new JSONException("metadata missing");
            }
            String appId = metaData.optString("appid");
            // The app id is registered before handleIntent and sendReq use the API.
            wxApi.registerApp(appId);
            try {
                wxApi.handleIntent(intent, this);
            } catch (Exception e) {
                // 忽略处理回调时的异常
            }

            PayReq request = new PayReq();

            request.appId = (metaData.optString("appid"));
            request.partnerId = (metaData.optString("partnerid"));
            request.prepayId = (metaData.optString("prepayid"));
            request.nonceStr = (metaData.optString("noncestr"));
            request.timeStamp = (metaData.optString("timestamp"));
            request.packageValue = (metaData.optString("package"));
            request.sign = (metaData.optString("sign"));

            if (null != wxApi) {

                // On success both flags are set. awaitingResult lets a later return be reported.
                // handledIntent stops the onResume that follows onCreate from treating the pending
                // payment as cancelled.
                if (wxApi.sendReq(request)) {

                    awaitingResult = true;
                    handledIntent = true;
                } else {
                    // A refused send is reported with the same code as a parse failure.
                    ReturnInfo returnInfo = ReturnInfo.CODELEWX01;
                    returnResult(returnInfo.retCode, returnInfo.retMsg);
                }
            } else {
                ReturnInfo returnInfo = ReturnInfo.CODE1020;
                returnResult(returnInfo.retCode, returnInfo.retMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ReturnInfo returnInfo = ReturnInfo.CODELEWX01;
            returnResult(returnInfo.retCode, returnInfo.retMsg);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this callback intent rather than the launch intent.
        setIntent(intent);
        // Callback intents that arrive while no payment is pending are not passed to the SDK.
        if (null != wxApi && awaitingResult) {
            wxApi.handleIntent(getIntent(), this);
            handledIntent = true;
        }
        LogUtil.logd("WechatPayActivity", "onNewOIntent executed");
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override
    public void onReq(BaseReq req) {
        LogUtil.logd("WechatPayActivity", "onReq executed");
    }

    /**
     * 根据resp.errCode返回支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // Cleared first, so the next onResume does not also report a cancel for the same payment.
        awaitingResult = false;
        LogUtil.logd("WechatPayActivity", "onResp executed");
        // 0 is success and -2 is user cancel, both sent with ReturnInfo's own message. -1 and -3
        // to -5 use their ReturnInfo code with WeChat's errStr. Any other value is passed through
        // as the code, e.g. errCode -6 becomes ret_code "-6".
        switch (resp.errCode) {
            case 0:
                ReturnInfo successCode = ReturnInfo.CODE0000;
                returnResult(successCode.retCode, successCode.retMsg);
                break;
            // 用户取消
            case -2:
                ReturnInfo returnInfo = ReturnInfo.CODE1006;
                returnResult(returnInfo.retCode, returnInfo.retMsg);
                break;
            case -1:
                returnInfo = ReturnInfo.CODELEWX01;
                returnResult(returnInfo.retCode, resp.errStr);
                break;
            case -3:
                returnInfo = ReturnInfo.CODELEWX03;
                returnResult(returnInfo.retCode, resp.errStr);
                break;
            case -4:
                returnInfo = ReturnInfo.CODELEWX04;
                returnResult(returnInfo.retCode, resp.errStr);
                break;
            case -5:
                returnInfo = ReturnInfo.CODELEWX05;
                returnResult(returnInfo.retCode, resp.errStr);
                break;
            default:
                returnResult(String.valueOf(resp.errCode), resp.errStr);
                break;
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        LogUtil.logd("WechatPayActivity", "onRestart executed");
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Trace: after onCreate sends, the first onResume sees handledIntent true and only clears
        // it. If the user then returns from WeChat with no callback intent, the next onResume
        // finds handledIntent false and awaitingResult true. It reports CODE1006, the same code as
        // a user cancel.
        if (!handledIntent && null != wxApi && awaitingResult) {
            ReturnInfo returnInfo = ReturnInfo.CODE1006;
            returnResult(returnInfo.retCode, returnInfo.retMsg);
            awaitingResult = false;
        }
        LogUtil.logd("WechatPayActivity", "onResume executed");
        handledIntent = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
