/*
 * Screen where the user picks a buyer or seller role, browses freely, calls support or signs in
 * another way. Each tap goes through onClick, which drops fast double taps and passes role choices
 * to selectUserIde. selectUserIde records the choice in shared managers, routes to the main page,
 * SMS login or the seller page, and posts the choice to the server through submitIdeSelection.
 * onCreate binds the views and calls initData, whose callback fills the two role descriptions.
 * onResume hides the login entry once a phone number is bound, and onActivityResult closes the
 * screen when a result carries "finish".
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.manager.SelectUseIdeManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;

/**
 * The router path here is the same page that the other-login flow in onClick asks to return to
 * after sign-in.
 */
@NBSInstrumented
@Router(path = "ide_select_page")
@PageInfo(business = "jishi", owner = "王小明", pageName = "首页-用户身份选择", pageSubtitle = "")
public class UserIdeSelectActivity extends YmtPluginActivity implements View.OnClickListener {

    /**
     * The two description views are filled by the initData callback; loggedInView and
     * loginEntryLayout are swapped in onResume once a phone number is bound.
     */
    private TextView loggedInView;
    private LinearLayout serviceLayout;
    private LinearLayout loginEntryLayout;
    private TextView otherLoginView;
    private TextView randomBrowseView;
    private TextView buyDescView;
    private TextView sellDescView;

    /**
     * 保存所选身份并跳转对应页面，最后上报选择结果
     */
    private void selectUserIde(String ide) {
        // Only the literals "buyer" and "seller" are passed from onClick; any value other than
        // "buyer" takes the seller branch.
        if (ide.equals("buyer")) {
            TimeUtils.markStart("hot_start");
            SelectUseIdeManager.getInstance().setUseIde(true);
            UserInfoManager.getInstance().setRealNameVerified(true);
            UserInfoManager.getInstance().setUserRoleAlias(ide);
            // The "ymtpage" intent extra, when present and non-empty, becomes the main page
            // target; otherwise the main page is opened with an empty target.
            String toUrl = getIntent().getStringExtra("ymtpage");
            if (null != toUrl && !toUrl.isEmpty()) {
                MainRouter.openMainPage(toUrl);
            } else {
                MainRouter.openMainPage("");
            }
        } else {
            SelectUseIdeManager.getInstance().setUseIde(true);
            String targetUrl;
            // With the extra "a/b" the target becomes "main_page?ymtpage=a%2Fb"; without the extra
            // the target ends at "ymtpage=" with nothing after it.
            String url = "main_page?ymtpage=";
            String toUrl = getIntent().getStringExtra("ymtpage");
            if (toUrl != null && !toUrl.isEmpty()) {
                targetUrl = url + URLEncoder.encode(toUrl);
            } else {
                targetUrl = url;
            }
            // Without a bound phone number the user goes to SMS login with targetUrl encoded once
            // more, so its ? and = reach the login page as %3F and %3D; with a bound number the
            // seller page opens for result under request code 111.
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("身份选择页面登陆");
                BaseRouter.openPage("sms_login?start_anim=-1&finish_anim=-1&targetUrl=" + URLEncoder.encode(targetUrl));
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "跳转登录");
            } else {
                PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/seller_main_page", 111);
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "登录成功-校验留资");
            }
            // Both branches store the role alias, but the seller branch does so after routing and
            // does not set the real-name flag.
            UserInfoManager.getInstance().setUserRoleAlias(ide);
        }
        if (ide.equals("seller")) {//将进入新卖家版的第一次设置为true
            YmtPluginPrefrences.getInstance().save("key_new_seller_first_enter", true);
        }
        // The server code is 2 for seller and 1 for anything else, including the buyer path used
        // by random browse.
        submitIdeSelection(ide.equals("seller") ? 2 : 1);
    }

    /**
     * Sends the choice in the background; the callback returns early on null or error and
     * otherwise does nothing, so the screen never waits on or reacts to the reply.
     */
    public void submitIdeSelection(int id) {
        API.fetchWithCallback(new MainPageApi.UserIdeSelectRequest(id), new APICallback<MainPageApi.UserIdeSelectResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.UserIdeSelectResponse stresponse) {
                if (stresponse == null || stresponse.isStatusError()) {
                    return;
                }
            }
        }, "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requests the text for both roles; on a null response, a status error or a null result, the
     * views keep whatever the layout gave them.
     */
    public void initData() {
        API.fetchWithCallback(new MainPageApi.IdentityDescRequest(), new APICallback<MainPageApi.IdentityDescResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.IdentityDescResponse stresponse) {
                if (stresponse == null || stresponse.isStatusError() || stresponse.result == null) {
                    return;
                }
                sellDescView.setText(stresponse.result.sellDesc);
                buyDescView.setText(stresponse.result.buyDesc);
            }
        }, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result with "finish" from either the seller
        // page (111) or the other-login page (1251) closes this screen.
        if (resultCode == Activity.RESULT_OK && data.hasExtra("weex_result_key")) {
            if ("finish".equals(data.getStringExtra("weex_result_key"))) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base call runs first; the tracking flush after it is wrapped so any Throwable is
        // only logged and cannot stop the page from closing, and debug mode is then switched off.
        super.onBackPressed();
        try {
            AdvertTrackUtil.getInstance().flushSoon();
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/UserIdeSelectActivity");
            e.printStackTrace();
        }
        BaseYMTApp.getInstance().setDebugMode(false);
    }

    @Override
    public void onClick(View v) {
        // The double-tap check returns before onClickEventEnter, so each enter that is recorded is
        // matched by the onClickEventExit at the end.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/UserIdeSelectActivity");
        switch (v.getId()) {
            // Opens SMS login for result with request code 1251, asking it to come back to this
            // same page afterwards.
            case R.id.tv_user_ide_select_other_login:
                //跳其它方式登录
                PhoneNumberManagerHelp.getInstance().setLoginWay("身份-其他登录登陆");
                PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/sms_login?isSmsLogin=true&targetUrl="
                        + URLEncoder.encode("ymtpage://com.cyrotec.app.mass/ide_select_page"), 1251);
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "其他方式登录");
                break;
            // Random browse runs the same buyer selection as the buyer card and then closes this
            // screen; only the tracked label differs.
            case R.id.ltv_user_ide_select_random_browse:
                //随便逛逛
                selectUserIde("buyer");
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "随便逛逛");
                finish();
                break;
            // Calling support leaves this screen open.
            case R.id.rl_user_ide_select_service:
                CallUtil.call(this, getString(R.string.call_center_number));
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "联系客服");
                break;
            case R.id.rl_user_ide_select_buyer:
                selectUserIde("buyer");
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "我要买货");
                finish();//我要购买
                break;
            // Choosing seller does not finish here; the screen stays under the login or seller
            // page and is closed only through onActivityResult.
            case R.id.rl_user_ide_select_seller:
                selectUserIde("seller");
                StatServiceUtil.trackEventWithValidation("useride_change", "function", "我要卖货");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.activity_user_ide_select);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#ffffff"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        View buyer_layout = findViewById(R.id.rl_user_ide_select_buyer);
        View seller_layout = findViewById(R.id.rl_user_ide_select_seller);
        loggedInView = findViewById(R.id.tv_user_ide_select_logged_in);
        serviceLayout = findViewById(R.id.rl_user_ide_select_service);
        loginEntryLayout = findViewById(R.id.ll_user_ide_select_entry_layout);
        otherLoginView = findViewById(R.id.tv_user_ide_select_other_login);
        randomBrowseView = findViewById(R.id.ltv_user_ide_select_random_browse);
        buyDescView = findViewById(R.id.select_buyer_desc);
        sellDescView = findViewById(R.id.select_seller_desc);
        // If any lookup returned null, the resulting exception is logged and the listeners after
        // it stay unset, instead of the screen crashing.
        try {
            buyer_layout.setOnClickListener(this);
            seller_layout.setOnClickListener(this);
            serviceLayout.setOnClickListener(this);
            otherLoginView.setOnClickListener(this);
            randomBrowseView.setOnClickListener(this);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/UserIdeSelectActivity");
            e.printStackTrace();
        }
        // Called after the description views are bound, since its callback writes into them.
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
        // Nothing here shows the login entry again, so once hidden it stays hidden for as long as
        // this activity lives.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            loggedInView.setVisibility(View.VISIBLE);
            loginEntryLayout.setVisibility(View.GONE);
        }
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
