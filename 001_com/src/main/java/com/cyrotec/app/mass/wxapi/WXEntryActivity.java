/*
 * An activity that receives callbacks from the WeChat open SDK. onCreate and onNewIntent pass the
 * intent to IWXAPI.handleIntent, which calls onReq or onResp on this handler. Both callbacks first
 * send a Gson JSON copy of the SDK object, with action "wx_callback", to the
 * "com.cyrotec.app.mass.preload" route. They then act on it and finish the activity. onReq opens a
 * page named in a message's extInfo. onResp reports a share score on success and publishes the
 * response to RxEvents and WXHelpUtil. The lifecycle overrides wrap the superclass calls in NBS
 * instrumentation begin and end calls.
 */
package com.cyrotec.app.mass.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.permission.activity.MassActivity;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.util.WXHelpUtil;
import com.cyrotec.app.push.util.ActivityStackTools;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * app收到微信返回后的跳转页
 */
@NBSInstrumented
public class WXEntryActivity extends MassActivity implements IWXAPIEventHandler {

    /**
     * Registered with the SDK in onCreate before any intent is handled.
     */
    static String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;

    /**
     * Fire-and-forget: the callback ignores the response, so a failed report goes unnoticed. The
     * request constructor takes the type first and the story id second, the reverse of this
     * method's parameters.
     */
    public static void reportShareScore(int storyId, int nType) {
        UserInfoApi.AppShareGetScoreRequest mRequest = new UserInfoApi.AppShareGetScoreRequest(nType, storyId);
        API.fetchWithCallback(mRequest, new APICallback() {

            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
            }
        }, "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The API is created without an app id and registered afterward. handleIntent must come
        // last, because it synchronously dispatches to onReq or onResp on this activity.
        wxApi = WXAPIFactory.createWXAPI(YMTApp.getApp(), null);
        wxApi.registerApp(appId);
        wxApi.handleIntent(getIntent(), this);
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
        // setIntent makes later getIntent calls return the new intent before the SDK dispatches it
        // again.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // This forward happens before any filtering, so every request is sent on, including a null
        // one, which Gson serializes as "null".
        Intent intent = new Intent();
        intent.setAction("wx_callback");
        intent.putExtra("data", new Gson().toJson(req));
        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.preload", intent);

        // Only show-message requests whose media object is a WXAppExtendObject lead to navigation.
        // Other request types just finish.
        if (req != null && req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            if (req instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req showMessage = (ShowMessageFromWX.Req) req;
                //从微信的消息中取出配置的扩展信息

                WXMediaMessage message = showMessage.message;
                if (message != null && message.mediaObject != null && message.mediaObject instanceof WXAppExtendObject) {
                    String url = ((WXAppExtendObject) message.mediaObject).extInfo;
                    // This exact extInfo value is only logged; no page is opened.
                    if ("from=weixin_papay".equals(url)) {
                        Log.i("WXEntryActivity", "onReq: from=weixin_papay");
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            // When no main activity is in the stack, the app's main activity is
                            // launched with the page string under the "ymtpage" extra. Otherwise
                            // the router opens the page directly.
                            if (!ActivityStackTools.hasMainActivity()) {

                                Intent mainIntent = new Intent(this, BaseYMTApp.getInstance().getMainActivityClass());
                                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                if (!TextUtils.isEmpty(url)) {
                                    mainIntent.putExtra("ymtpage", url);
                                }
                                startActivity(mainIntent);
                            } else {
                                BaseRouter.openPage(url);
                            }
                        } else {
                            // An empty extInfo falls back to the main page, and so does a message
                            // without an extend object (below).
                            MainRouter.openMainPage("");
                        }
                    }
                } else {
                    MainRouter.openMainPage("");
                }
            }

        }
        // Runs for every request, handled or not, so this screen never stays open after a request.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        intent.setAction("wx_callback");
        intent.putExtra("data", new Gson().toJson(resp));
        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.preload", intent);
        // An errCode of 0 means success in the SDK. Both preference values default to 0, so when
        // nothing was stored the report is sent as target 0, type 0.
        if (resp.errCode == 0) {
            int currTarget = BaseAppPreferences.getInstance().getIntWithDefault("currTarget", 0);
            int currType = BaseAppPreferences.getInstance().getIntWithDefault("currType", 0);
            reportShareScore(currTarget, currType);
        }
        // Subscribers to "onWechatResp" and WXHelpUtil receive every response, including failures
        // and cancellations.
        RxEvents.getInstance().post("onWechatResp", resp);
        WXHelpUtil.getInstance().setWechatResp(resp);
        finish();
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
        // Passing zero animations makes this short-lived screen open without a visible transition.
        overridePendingTransition(0, 0);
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
