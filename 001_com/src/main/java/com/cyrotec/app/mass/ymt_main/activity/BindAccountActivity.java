/*
 * Shows the account-binding settings screen, with the bound phone number and the WeChat binding
 * state. Every onResume reloads the binding info from the server and renders it. A tap on the
 * WeChat row uses isWechatBound to decide the path. When WeChat is bound, a confirmation dialog
 * offers unbinding. Otherwise a WeChat login starts, and its response comes back through
 * onWechatResp from the event bus. That handler checks the result code and the state token, then
 * sends the auth code to bindWechat. Other rows open the account-closing page, the
 * customer-service chat or the phone-number change page.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BindInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "首页-账号绑定设置", pageSubtitle = "")
@Router(path = "bind_account")
public class BindAccountActivity extends YmtMainActivity implements View.OnClickListener {

    private RelativeLayout wechatLayout;
    private RelativeLayout phoneLayout;

    private TextView mobileText;
    private TextView nicknameText;
    private TextView bindStatusText;
    private ImageView wechatIcon;

    /**
     * Chooses between unbinding and binding when the WeChat row is tapped. It is set by
     * showBindInfo, by a successful bind and by a successful unbind.
     */
    private boolean isWechatBound = false;

    private void jumpToAccountChangeGuide() {
        StatServiceUtil.trackEventWithValidation("bind_account", "function", "account_change");

        // 跳转到账号变更说明页面
        startActivityForResult(YmtPluginActivity.newIntent(AccountChangeGuideActivity.class), 11);
    }

    /**
     * Sends the WeChat auth code to bind the account. The progress dialog is dismissed on every
     * completed response. The views and the flag change only when the status is not an error and
     * bind equals 1; any other result leaves the screen as it was. The nickname is replaced only
     * by a non-empty user_name.
     */
    private void bindWechat(String authCode) {
        showProgressDialog();
        api.fetch(new UserInfoApi.AppWxBindRequest(authCode), new APICallback<UserInfoApi.AppWxBindResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AppWxBindResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    if (response.bind == 1) {
                        isWechatBound = true;
                        wechatIcon.setImageResource(R.drawable.ic_blue_circle);
                        bindStatusText.setText("已绑定");
                        bindStatusText.setTextColor(getResources().getColor(R.color.c999999));

                        if (!TextUtils.isEmpty(response.user_name)) {
                            nicknameText.setText(response.user_name);
                        }
                    }
                }
            }
        });
    }

    /**
     * After the unbind request succeeds, the nickname returns to its placeholder and the icon and
     * status text switch to the unbound look. On an error status only the progress dialog is
     * closed.
     */
    private void removeWechatBinding() {
        showProgressDialog();
        api.fetch(new UserInfoApi.RemoveAppWxBindRequest(), new APICallback<UserInfoApi.RemoveAppWxBindResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.RemoveAppWxBindResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    isWechatBound = false;
                    nicknameText.setText("昵称");
                    wechatIcon.setImageResource(R.drawable.ic_white_circle);
                    bindStatusText.setText("未绑定");
                    bindStatusText.setTextColor(getResources().getColor(R.color.c999999));
                }
            }
        });
    }

    /**
     * Runs from onResume, so the screen refreshes each time it comes back to the foreground, for
     * example after the phone-change page. A null data field leaves every view unchanged.
     */
    private void loadBindInfo() {
        showProgressDialog();
        api.fetch(new UserInfoApi.WxBindInfoListRequest(), new APICallback<UserInfoApi.WxBindInfoListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.WxBindInfoListResponse response) {
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    BindInfoEntity data = response.data;
                    if (data != null) {
                        showBindInfo(data);
                    }
                }
            }
        });
    }

    private void contactCustomerService() {
        try {
            // Appending "" turns USER_ID into the string id the chat intent expects.
            Intent intent = PluginWorkHelper.resolveChattingIntent(PushConstants.USER_ID + "", "0",
                    "示例应用客服", "", "feed_back_circle", "");
            startActivity(intent);
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/BindAccountActivity");
            e.printStackTrace();
        }
    }

    /**
     * Each part updates only when it is present. A null uinfo or an empty mobile keeps the current
     * phone text. A null wxinfo leaves the nickname, the icon and isWechatBound as they were.
     */
    private void showBindInfo(BindInfoEntity bindInfoEntity) {
        if (bindInfoEntity.uinfo != null && !TextUtils.isEmpty(bindInfoEntity.uinfo.mobile)) {
            mobileText.setText(bindInfoEntity.uinfo.mobile);
        }

        if (bindInfoEntity.wxinfo != null) {
            if (!TextUtils.isEmpty(bindInfoEntity.wxinfo.user_name)) {
                nicknameText.setText(bindInfoEntity.wxinfo.user_name);
            }

            // The flag is true only when bind is 1, while the branch below treats every value
            // other than 0 as bound.
            isWechatBound = bindInfoEntity.wxinfo.bind == 1;
            if (bindInfoEntity.wxinfo.bind == 0) {
                wechatIcon.setImageResource(R.drawable.ic_white_circle);
                bindStatusText.setText("未绑定");
                bindStatusText.setTextColor(getResources().getColor(R.color.c999999));
            } else {
                wechatIcon.setImageResource(R.drawable.ic_blue_circle);
                bindStatusText.setText("已绑定");
                bindStatusText.setTextColor(getResources().getColor(R.color.c999999));
            }
        }
    }

    /**
     * Asks the user to confirm before unbinding. Cancel only tracks the choice and closes the
     * dialog. Confirm closes the dialog, tracks the choice, then sends the unbind request.
     */
    private void showRemoveBindingDialog() {
        PopupViewManager.getInstance().showConfirmDialog(getActivity(), "解除绑定？",
                "解除绑定后账号您将无法继续使用它登录示例应用，接收离线消息等功能",
                false,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatServiceUtil.trackEventWithValidation("bind_account", "function", "cancel_remove");

                        dialog.dismiss();
                    }
                }, "解除绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StatServiceUtil.trackEventWithValidation("bind_account", "function", "remove_wechat");

                        removeWechatBinding();
                    }
                });
    }

    /**
     * Must run after setContentView, because it looks up the views. The view fields it fills are
     * used later by the network callbacks and the click handler.
     */
    private void initView() {
        setTitleText("账号与绑定设置");

        ((TextView) findViewById(R.id.tv_main)).setTextColor(getResources().getColor(R.color.c808080));
        TextView tv_account_change = (TextView) findViewById(R.id.tv_account_change);
        tv_account_change.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account_change_icon, 0, 0, 0);

        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechat);
        wechatLayout.setOnClickListener(this);

        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneLayout.setOnClickListener(this);

        mobileText = (TextView) findViewById(R.id.tv_phone);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        bindStatusText = (TextView) findViewById(R.id.tv_bind_status);
        wechatIcon = (ImageView) findViewById(R.id.iv_wechat);

        findViewById(R.id.ll_cancellation).setOnClickListener(this);
        findViewById(R.id.rl_report).setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap returns before onClickEventEnter, so the instrumentation enter and
        // exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/BindAccountActivity");
        int id = v.getId();

        if (id == R.id.rl_wechat) {
            StatServiceUtil.trackEventWithValidation("bind_account", "function", "wechat");

            if (isWechatBound) {
                StatServiceUtil.trackEventWithValidation("bind_account", "function", "show_remove_dialog");

                showRemoveBindingDialog();
            } else {
                StatServiceUtil.trackEventWithValidation("bind_account", "function", "bind_wechat");

                // The login result does not return here. It arrives asynchronously through
                // onWechatResp, which starts the bind request.
                ShareManager.wechatLogin();
            }
        } else if (id == R.id.ll_cancellation) {
            StatServiceUtil.trackEventWithValidation("bind_account", "function", "ll_cancellation");

            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=close_account_guide");
        } else if (id == R.id.rl_report) {
            StatServiceUtil.trackEventWithValidation("bind_account", "function", "rl_report");
            contactCustomerService();
        } else if (id == R.id.rl_phone) {
            StatServiceUtil.trackEventWithValidation("bind_account", "function", "修改手机号");
            String flutterModifyPhoneNumJumpUrl = "ymtpage://com.cyrotec.app.mass/flutter?url=user_modify_phone_num_auth_method_page";
            PluginWorkHelper.jump(flutterModifyPhoneNumJumpUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);

        // Views are set up here, before onResume calls loadBindInfo, so they exist when the first
        // response arrives.
        initView();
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
        // Reloads the binding state on every resume rather than only on first creation.
        loadBindInfo();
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

    /**
     * The tag must match the one the event binder subscribes to, or WeChat responses never reach
     * this method.
     */
    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }

        // Only SendAuth login responses are handled. A non-OK result or a state that differs from
        // ShareManager.randomWechatState is ignored without any message.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && ShareManager.randomWechatState.equals(resp.state)) {
                String authCode = resp.code;
                // A successful response with an empty code shows a toast instead of sending a bind
                // request.
                if (!TextUtils.isEmpty(authCode)) {
                    bindWechat(authCode);
                } else {
                    ToastUtil.showInCenter("wechat code is null");
                }
            }
        }
    }
}
