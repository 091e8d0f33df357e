/*
 * Loads the review state of the public account from the network and shows one of three layouts for
 * it. onCreate binds the views, then fetchVerifyStatus calls the API. Its callback stores
 * response.verify_info in verifyInfo and calls showVerifyStatus, which parses verify_content into
 * addInfo and switches the visible views on verifyInfo.status. The edit button hands addInfo to
 * PublicNumPublishActivity and closes this page.
 */
package com.cyrotec.app.mass.user.activity;

import com.cyrotec.app.mass.user.R;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.PublicNumAddInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.PublicNumVerifyInfoEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * Shows the review state of the public account (type UserAuthActivity.publicAccount), loaded over the
 * network. Status 1 is pending, 2 is rejected (the edit button shows) and 3 is approved (name and
 * intro show). Any other status closes the page.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-公号认证状态页面", pageSubtitle = "")
@Router(path = "public_account_status")
public class PublicNumAuthStatusActivity extends UserAuthActivity implements View.OnClickListener {
    /**
     * Bundle key that createIntentWithVerifyInfo uses for the serialized
     * PublicNumVerifyInfoEntity.
     */
    public static String verifyInfoKey = "public_verify_info";
    /**
     * Container of the whole status view. It becomes visible only in showVerifyStatus, so until a
     * fetch succeeds it keeps the visibility the layout gives it.
     */
    RelativeLayout contentLayout;

    //认证信息布局：
    LinearLayout infoLayout;
    /**
     * hintText is bound to R.id.textView2 and, like infoLayout, is shown only for status 3.
     */
    TextView statusText, reasonText, publicNumNameText, introText, hintText;
    /**
     * Bound to R.id.btn_cancel; it is visible only for status 2, and onClick handles that id.
     */
    Button editButton;
    /**
     * Set only by the fetch callback from response.verify_info; showVerifyStatus closes the page
     * while it is still null.
     */
    @Nullable
    public PublicNumVerifyInfoEntity verifyInfo;
    /**
     * Parsed from verifyInfo.verify_content. It stays null when that content is empty, and then
     * the edit button opens an empty editor.
     */
    @Nullable
    public PublicNumAddInfoEntity addInfo;

    /**
     * Plain intent with no extras; the publish page starts this after a successful submit.
     */
    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(PublicNumAuthStatusActivity.class);
    }

    /**
     * verifyInfo goes into the extras under verifyInfoKey; putSerializable requires the entity
     * type to implement Serializable.
     */
    public static Intent createIntentWithVerifyInfo(PublicNumVerifyInfoEntity verifyInfo) {
        Intent intent = YmtPluginActivity.newIntent(PublicNumAuthStatusActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(verifyInfoKey, verifyInfo);
        intent.putExtras(mBundle);
        return intent;
    }

    /**
     * Needs initView to have bound the views first. Each status branch sets the visibility of
     * reasonText, infoLayout, hintText and editButton explicitly, so a later call with another
     * status leaves no view of the earlier state showing.
     */
    private void showVerifyStatus() {
        if (verifyInfo == null) {
            finish();
            return;
        }
        // The layout is shown before the verify_content check. With empty content the status branch
        // still runs and addInfo stays null.
        contentLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(verifyInfo.verify_content)) {
            // Runs only for non-empty content; otherwise addInfo keeps whatever it held before
            // this call.
            addInfo = JsonHelper.fromJson2(verifyInfo.verify_content, PublicNumAddInfoEntity.class);
        }
        //审核中：信息布局隐藏，原因布局显示：
        if (verifyInfo.status == 1) {
            statusText.setText("审核中");
            reasonText.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the <br> into a line break inside the single TextView.
            reasonText.setText(Html.fromHtml("我们正在加班审核中<br>将在3～5个工作日内审核完成，请耐心等待"));
            infoLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_auth_status_ing);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);//只放上面
            //审核失败：信息布局隐藏，展示原因布局（可编辑）
        } else if (verifyInfo.status == 2) {
            statusText.setText("未通过");
            reasonText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            // Without a reason the text keeps what the layout or an earlier call set, but it is
            // still drawn in the fail color below.
            if (!TextUtils.isEmpty(verifyInfo.reason)) {
                reasonText.setText(verifyInfo.reason);
            }
            reasonText.setTextColor(getResources().getColor(R.color.shop_status_fail_text));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_auth_status_fail);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);//只放上面
            //认证成功：信息布局展示，原因布局隐藏：
        } else if (verifyInfo.status == 3) {
            statusText.setText("已认证");
            reasonText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            // Name and intro are read through addInfo's KeyValueInfo fields; a missing addInfo or
            // an empty value leaves the TextView at its layout text.
            if (addInfo != null && !TextUtils.isEmpty(addInfo.public_num_name.value)) {
                publicNumNameText.setText(addInfo.public_num_name.value);
            }
            if (addInfo != null && !TextUtils.isEmpty(addInfo.public_num_introduce.value)) {
                introText.setText(addInfo.public_num_introduce.value);
            }
            Drawable drawable = getResources().getDrawable(R.drawable.ic_auth_status_success);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);//只放上面
        }else {
            finish();
        }
    }

    /**
     * Binds every view field and registers this activity as the edit button's listener. onCreate
     * calls it before fetchVerifyStatus because the callback's showVerifyStatus dereferences these
     * fields.
     */
    private void initView() {
        setTitleText("一亩田头条号");
        contentLayout = findViewById(R.id.rl_auth_wait_content);
        infoLayout = findViewById(R.id.ll_all_info);
        statusText = findViewById(R.id.auth_status_tv);
        reasonText = findViewById(R.id.item_verify_reason_desc);
        publicNumNameText = findViewById(R.id.public_num_name);
        introText = findViewById(R.id.public_num_intro);
        hintText = findViewById(R.id.textView2);
        editButton = findViewById(R.id.btn_cancel);
        editButton.setOnClickListener(this);
    }

    /**
     * Requests the status for UserAuthActivity.publicAccount through the inherited api, with the
     * progress dialog shown meanwhile.
     */
    public void fetchVerifyStatus() {
        showProgressDialog();
        api.fetch(new UserInfoApi.PublicNumVerifyStatusRequest(UserAuthActivity.publicAccount), new APICallback<UserInfoApi.PublicNumVerifyStatusResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PublicNumVerifyStatusResponse response) {
                // Dismissed before any check so the dialog also closes on a null or error
                // response, which then leaves verifyInfo and the views unchanged with the page
                // open.
                dismissProgressDialog();
                if (response == null || response.isStatusError()) {
                    return;
                }
                // A successful response whose verify_info is null still reaches showVerifyStatus,
                // which then finishes the page.
                verifyInfo = response.verify_info;
                showVerifyStatus();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hands each touch event to the NBS gesture recorder, then dispatches normally and returns
        // the framework's result.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // A click flagged here returns before the instrumentation enter hook, so the enter and
        // exit hooks stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/user/activity/PublicNumAuthStatusActivity");
        switch (view.getId()) {
            case R.id.btn_cancel:
                StatServiceUtil.trackEventWithValidation("public_account", "function", "public_account_edit");
                startActivity(PublicNumPublishActivity.createIntentWithInfo(addInfo));
                // After a successful submit the publish page opens a fresh status page instead of
                // returning here.
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS begin and end hooks bracket the whole creation, including layout inflation and
        // the start of the fetch.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView's findViewById calls, and initView must
        // finish before the fetch callback touches the views.
        setContentView(R.layout.activity_auth_status);
        initView();
        fetchVerifyStatus();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        // This and the later lifecycle overrides add nothing but NBS hooks around the super call.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
