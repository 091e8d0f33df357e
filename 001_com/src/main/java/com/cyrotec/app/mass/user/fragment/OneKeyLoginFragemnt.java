/*
 * Shows the one-key login screen from a JSON string passed as the "result" argument and runs the
 * login it offers. initData parses that JSON into loginResultJson, which showLoginInfo uses to
 * fill the phone number and agreement text and the login button's click handler reads again later.
 * A confirmed login asks OneKeyLoginManager for a token in startOneKeyLogin, then
 * requestOneKeyLogin sends it to the server and stores the session. Every failure path, and the
 * phone-login button, goes through onLoginFailed, which hands over to the host activity's SMS
 * verification. initView must fill the widget fields before initData and bindClickListeners use
 * them.
 */
package com.cyrotec.app.mass.user.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.mass.user.activity.OneKeyLoginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NBSInstrumented marks the class for the networkbench instrumentation fed by the
 * NBSFragmentSession calls below; the Page annotations identify this page to the stat annotations.
 */
@NBSInstrumented
@PageID("onekey_login")
@PageName("登录|一键登录tab")
@PageInfo(business = "jishi", owner = "page_owner", pageName = "登录-一键登录tab", pageSubtitle = "")
public class OneKeyLoginFragemnt extends YmtPluginFragment {

    /**
     * Cached across onCreateView calls, so the inflated tree and the widget fields found in it are
     * reused when the fragment's view is recreated.
     */
    private View rootView;
    private TextView phoneNumberText;
    private TextView oneKeyLoginButton;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private TextView phoneLoginButton;
    private TextView customerServiceButton;
    private TextView retrieveAccountButton;
    /**
     * Fixed link targets placed in both agreement HTML strings, the on-screen prompt and the
     * confirm dialog.
     */
    private String privacyPolicyUrl = "https://h5.app.example/app_protocol.html";
    private String userAgreementUrl = "https://h5.app.example/user_service_agreement.html";
    /**
     * Set in initData from the "result" argument and left null if parsing throws; the login click
     * handler reads innerCode, number, protocolUrl and protocolName from it.
     */
    JSONObject loginResultJson;

    @Override
    public String getBusiness() {
        // Appends the user's stat source to the base business value, so a base value B and a
        // source S give "B-S".
        return super.getBusiness() + "-" + UserInfoManager.getInstance().getStatSource();
    }

    /**
     * Exchanges the token from startOneKeyLogin for a server login; the progress dialog shown here
     * is dismissed first in both callbacks, so no path leaves it on screen.
     */
    private void requestOneKeyLogin(String token) {
        DialogHelper.showProgressDialog(false);
        api.fetch(new UserInfoApi.oneKeyLoginRequest(token), new APICallback<UserInfoApi.oneKeyLoginResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.oneKeyLoginResponse response) {
                DialogHelper.dismissProgressDialog();
                // The response, cookie and avatar are stored before any navigation below.
                if (!response.isStatusError()) {
                    UserInfoManager.getInstance().saveLoginResponse(response, false);
                    YmtPluginPrefrences.getInstance().saveCookie(response.cookie);
                    UserInfoManager.getInstance().setAvatarUrl(response.avatar_url);
                    // With a target URL the host's stored target is cleared (only when the host is
                    // OneKeyLoginActivity), the URL is opened and the activity finishes; without
                    // one the host's doCheckBehavior decides what comes next.
                    if (!TextUtils.isEmpty(response.target_url)) {
                        if (getActivity() instanceof OneKeyLoginActivity) {
                            ((OneKeyLoginActivity) getActivity()).clearTargetUrl();
                        }
                        PluginWorkHelper.jump(response.target_url);
                        getActivity().finish();
                    } else {
                        ((OneKeyLoginActivity) getActivity()).doCheckBehavior();
                    }
                    Log.d("one_key_login","one_key_login=status_success","com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$5");
                } else {
                    onLoginFailed();
                    Log.d("one_key_login","one_key_login=status_error","com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$5");
                }
            }

            @Override
            public void failedResponse(int status, String errorString, Header[] headers) {
                // The base callback runs before the dialog is dismissed and the SMS fallback is
                // shown.
                super.failedResponse(status, errorString, headers);
                DialogHelper.dismissProgressDialog();
                onLoginFailed();
                Log.d("one_key_login","one_key_login=status_fail","com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$5");
            }
        });
    }

    /**
     * Parses the HTML into a Spanned and hands it to HtmlLinkHandler, which fills the given
     * TextView with it.
     */
    private void setHtmlText(String content, TextView orderDesc) {
        Spanned spanned = Html.fromHtml(content);
        HtmlLinkHandler.fillHtmlLinkTextView(getContext(), orderDesc, spanned);
    }

    /**
     * Shared fallback for every failure and for the phone-login button; it does nothing when the
     * host is not OneKeyLoginActivity.
     */
    private void onLoginFailed() {
        if (getActivity() instanceof OneKeyLoginActivity) {
            ((OneKeyLoginActivity) getActivity()).showSmsVerifyFragment();
        }
    }

    /**
     * Looks up each widget in the inflated view; it runs once per inflation, from onCreateView.
     */
    public void initView(View view) {
        phoneNumberText = (TextView) view.findViewById(R.id.phone_number_text);
        oneKeyLoginButton = (TextView) view.findViewById(R.id.btn_confirm_login);
        protocolCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        protocolText = (TextView) view.findViewById(R.id.protocol_text);
        phoneLoginButton = (TextView) view.findViewById(R.id.phone_login_button);
        customerServiceButton = (TextView) view.findViewById(R.id.btn_customer_service);
        retrieveAccountButton = (TextView) view.findViewById(R.id.quick_retrieve_btn);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The NBS begin and end calls bracket the whole view creation, including parsing and
        // listener binding.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflates only the first time; afterwards the cached view is detached from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.one_key_login_activity, container, false);
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Both run on every onCreateView, so the argument is parsed again and each listener is
        // replaced by a fresh one.
        initData();

        bindClickListeners();

        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    private void bindClickListeners() {
        oneKeyLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Inside the anonymous listener hashCode() is the listener's own, so the
                // double-click guard is keyed per listener; returning here before
                // onClickEventEnter keeps Enter and Exit paired.
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                StatServiceUtil.statServiceLog("one_key_login", "function", "点击一键登录", "source", UserInfoManager.getInstance().getStatSource());
                // Checked box starts login at once; unchecked with parsed JSON either asks for
                // consent (innerCode 1022) or falls back to SMS for any other code; unchecked with
                // no JSON also falls back.
                if (protocolCheckBox.isChecked()) {
                    startOneKeyLogin();
                } else if (loginResultJson != null) {
                    // optInt gives 0 when innerCode is missing or not numeric, so such JSON takes
                    // the fallback branch rather than the dialog.
                    int innerCode = loginResultJson.optInt("innerCode");
                    if (innerCode == 1022) {
                        String phone = loginResultJson.optString("number", "");
                        String protocolUrl = loginResultJson.optString("protocolUrl", "");
                        String protocolName = loginResultJson.optString("protocolName", "");
                        // Builds the consent text as HTML: the user agreement and privacy policy
                        // links, then the protocol link named in the JSON, then a line naming the
                        // phone number to log in with.
                        StringBuilder sb = new StringBuilder();
                        sb.append("同意并已阅读");
                        sb.append("<font color='#03A1FF'>");
                        sb.append("《");
                        sb.append("<a href='").append(userAgreementUrl).append("' style='text-decoration:none;'>用户协议</a>/");
                        sb.append("</font>");
                        sb.append("<font color='#03A1FF'>");
                        sb.append("<a href='").append(privacyPolicyUrl).append("' style='text-decoration:none;'>隐私政策</a>");
                        sb.append("》");
                        sb.append("</font>");
                        sb.append("和");
                        sb.append("<font color='#03A1FF'>");
                        sb.append("《");
                        sb.append("<a href='").append(protocolUrl).append("' style='text-decoration:none;'>").append(protocolName).append("</a>");
                        sb.append("》");
                        sb.append("</font>");
                        sb.append("\n");
                        sb.append("以手机号" + phone + "登录");
                        // Confirm ticks the box and starts login; cancel only records the dialog
                        // click and leaves the box unchecked.
                        YMTDialogUtil.showDialog_202(getActivity(),
                                "确认登录"
                                , sb.toString()
                                , "确认"
                                , (dialog, which) -> {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    // Ticking the box first means a later click on the login
                                    // button goes straight to startOneKeyLogin.
                                    protocolCheckBox.setChecked(true);
                                    startOneKeyLogin();
                                }
                                , "取消"
                                , (dialog, which) -> {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }, false, null, true, null, null);
                    } else {
                        onLoginFailed();
                        // The stat records the innerCode, so a code of 7 is logged as "7" followed
                        // by the failure text.
                        StatServiceUtil.statServiceLog("one_key_login", "function", "失败", "source", innerCode + "登录失败");

                    }
                } else {
                    onLoginFailed();
                    StatServiceUtil.statServiceLog("one_key_login", "function", "失败", "source", "取号json异常失败");
                }
                // Reached on every branch above, since none of them returns early.
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                StatServiceUtil.statServiceLog("one_key_login", "function", "点击手机号登录", "source", UserInfoManager.getInstance().getStatSource());
                // Choosing phone login reuses the failure fallback, which opens SMS verification
                // in the host.
                onLoginFailed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$3");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                StatServiceUtil.statServiceLog("one_key_login", "function", "联系客服点击", "source", UserInfoManager.getInstance().getStatSource());
                // Dials the customer service number held in the string resources.
                CallUtil.call(getActivity(), getString(R.string.ymt_customer_service));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Opens the account retrieval weex page through PluginWorkHelper.
        retrieveAccountButton.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            StatServiceUtil.statServiceLog("one_key_login", "function", "账号找回点击", "source", UserInfoManager.getInstance().getStatSource());
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=retrieve_enter");
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * getArguments() must hold a "result" string; a JSONException is logged, shown as a toast,
     * resets PhoneNumberManager's number and switches to SMS login, leaving loginResultJson null.
     */
    private void initData() {
        try {
            String json = getArguments().getString("result");
            loginResultJson = new JSONObject(json);
            // Runs only after parsing succeeded, so the screen is filled from the same JSON the
            // click handler reads.
            showLoginInfo();
        } catch (JSONException e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/fragment/OneKeyLoginFragemnt");
            e.printStackTrace();
            StatServiceUtil.statServiceLog("one_key_login", "function", "失败", "source", "登录json异常失败");
            ToastUtil.showInCenter("登录失败，请重新登录");
            PhoneNumberManager.getInstance().setPhoneNumber("");
            onLoginFailed();
        }
    }


    /**
     * 获取一键登录 token 并提交登录
     */
    private void startOneKeyLogin() {
        // The listener is called back by the login SDK; only code 1000 with a non-empty result is
        // treated as a token, and every other outcome leads to onLoginFailed.
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(int cm, String result) {
                Log.d("ONEKEYTAG", "loginInfo=code->" + cm, "com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$4");
                if (cm == 1000 && !TextUtils.isEmpty(result)) {
                    try {
                        // The token is read from the result JSON and passed on unchanged to the
                        // server request.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        requestOneKeyLogin(token);
                        // Logged once the server request has been started, before its outcome is
                        // known.
                        StatServiceUtil.statServiceLog("one_key_login", "function", "一键登录成功", "source", UserInfoManager.getInstance().getStatSource());
                    } catch (JSONException e) {
                        LocalLog.log(e,"com/cyrotec/app/mass/user/fragment/OneKeyLoginFragemnt$4");
                        e.printStackTrace();
                        // The stat text carries the SDK code cm, as in the branch below.
                        StatServiceUtil.statServiceLog("one_key_login", "function", "失败", "source", cm + "登录json异常失败");
                        ToastUtil.showInCenter("登录失败，请重新登录");
                        PhoneNumberManager.getInstance().setPhoneNumber("");
                        onLoginFailed();
                    }
                } else {
                    // Same handling as a parse failure: toast, reset the stored number, record the
                    // code, fall back to SMS.
                    ToastUtil.showInCenter("登录失败，请重新登录");
                    PhoneNumberManager.getInstance().setPhoneNumber("");
                    StatServiceUtil.statServiceLog("one_key_login", "function", "失败", "source", cm + "登录失败");
                    onLoginFailed();
                }
            }
        });
    }


    /**
     * Fills the phone number and the agreement prompt; returns quietly when the JSON was not
     * parsed.
     */
    private void showLoginInfo() {
        if (loginResultJson == null) {
            return;
        }
        try {
            String phone = loginResultJson.optString("number", "");
            String protocolUrl = loginResultJson.optString("protocolUrl", "");
            String protocolName = loginResultJson.optString("protocolName", "");
            StringBuilder sb = new StringBuilder();
            // Same links as the consent dialog but with the read-and-agree prompt wording and no
            // phone line.
            sb.append("请阅读并同意");
            sb.append("<font color='#03A1FF'>");
            sb.append("《");
            sb.append("<a href='").append(userAgreementUrl).append("' style='text-decoration:none;'>用户协议</a>/");
            sb.append("</font>");
            sb.append("<font color='#03A1FF'>");
            sb.append("<a href='").append(privacyPolicyUrl).append("' style='text-decoration:none;'>隐私政策</a>");
            sb.append("》");
            sb.append("</font>");
            sb.append("和");
            sb.append("<font color='#03A1FF'>");
            sb.append("《");
            sb.append("<a href='").append(protocolUrl).append("' style='text-decoration:none;'>").append(protocolName).append("</a>");
            sb.append("》");
            sb.append("</font>");
            phoneNumberText.setText(phone);
            setHtmlText(sb.toString(), protocolText);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/fragment/OneKeyLoginFragemnt");
            e.printStackTrace();
        }
    }
}
