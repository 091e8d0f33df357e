/*
 * An activity that receives WeChat payment results. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls onResp. For a pay response, the response fields are copied into
 * a Bundle, attached to a YMTIntent built from appId, and sent with LocalBroadcastManager, then
 * the activity finishes. Responses of other types leave it open, and onReq does nothing.
 */
package com.cyrotec.app.mass.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.YMTIntent;

/**
 * 微信回调页面
 */
@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String logTag = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Used both to create the API and as the argument to YMTIntent, so the broadcast is tied to
     * the same value.
     */
    private static final String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // Unlike WXEntryActivity, the app id is given at creation and registerApp is not called.
        wxApi = WXAPIFactory.createWXAPI(this, appId);

        Intent intent = getIntent();
        wxApi.handleIntent(intent, this);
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
        // setIntent keeps getIntent in step with the latest SDK intent before it is dispatched.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // All three fields are logged for every response type, before the type check.
        LogUtil.logDebug("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        LogUtil.logDebug("WXPayEntryActivity", "onPayFinish, errStr = " + resp.errStr);
        LogUtil.logDebug("WXPayEntryActivity", "onPayFinish, transaction = " + resp.transaction);

        // Only pay responses are broadcast and close the activity; any other response leaves this
        // screen in place.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            final YMTIntent intent = new YMTIntent(appId);
            Bundle bundle = new Bundle();
            // toBundle writes the response fields into the bundle, so receivers can rebuild the
            // response from the intent extras.
            resp.toBundle(bundle);
            intent.putExtras(bundle);
            // A local broadcast is delivered only to receivers inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Zero animations keep this callback screen from showing a transition.
        overridePendingTransition(0, 0);
        LogUtil.logDebug("WXPayEntryActivity", "onResume");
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
