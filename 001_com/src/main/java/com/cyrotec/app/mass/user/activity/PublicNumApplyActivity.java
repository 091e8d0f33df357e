/*
 * Page for applying for a public account, shown only to users with a verified phone. Each onResume
 * sends an unverified user to SMS verification. The submit button asks the server for the
 * account's verification status, then opens either the status page or the publish page and closes
 * this one. The agreement text ends with a clickable phrase that opens the rules page.
 */
package com.cyrotec.app.mass.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.PublicNumVerifyInfoEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 公众号申请页面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-申请公号", pageSubtitle = "")
@Router(path = "public_account_apply")
public class PublicNumApplyActivity extends UserAuthActivity {

    ImageView imageView;
    Button submitButton;
    TextView agreementText;
    private boolean isSubmitting = false;

    /**
     * A progress dialog is shown for the request and dismissed in the callback before the result
     * is read.
     */
    private void requestVerifyStatus() {
        showProgressDialog();
        // The account is read from the static UserAuthActivity.publicAccount field when the
        // request is built.
        api.fetch(new UserInfoApi.PublicNumVerifyStatusRequest(UserAuthActivity.publicAccount), new APICallback<UserInfoApi.PublicNumVerifyStatusResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PublicNumVerifyStatusResponse response) {
                dismissProgressDialog();
                // On a null or error response the page stays open with nothing shown. On success
                // it always navigates and then finishes, so Back does not return here.
                if (response != null && !response.isStatusError()) {
                    PublicNumVerifyInfoEntity verifyInfo = response.verify_info;
                    // Existing verification content means the user has already applied; a missing
                    // info object or empty content leads to the publish page.
                    if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.verify_content)) {
                        startActivity(PublicNumAuthStatusActivity.createIntent());
                    } else {
                        startActivity(PublicNumPublishActivity.createIntent());
                    }
                    finish();
                }
            }
        });
    }

    private void initView() {
        setTitleText("丰收园头条号");
        imageView = findViewById(R.id.iv_banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth();
        // Keeps a 750:300 aspect ratio; a 1080-pixel-wide screen gives a 432-pixel-high banner.
        params.height = DisplayUtil.getScreenWidth() * 300 / 750;
        imageView.setLayoutParams(params);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast second tap returns here, before the click is tracked, logged or sent.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user/activity/PublicNumApplyActivity$1");
                StatServiceUtil.trackEvent("public_account", "function", "apply_public_account");
                requestVerifyStatus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        agreementText = findViewById(R.id.tv_agreement);
        StringBuffer stringBuffer = new StringBuffer(getResources().getString(R.string.str_public_num_agreement));
        // 末尾16个字符为可点击的规范链接
        stringBuffer.append("点击查看《丰收园头条号申请规范》");
        SpannableString spannableString = new SpannableString(stringBuffer);
        // The span covers the last 16 characters of the text, so changing the appended phrase
        // means changing that count too.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color is opaque ARGB, and underlining is turned off.
                ds.setColor(0xff00ac8b);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The double-click guard is keyed on the span's own hash code, not the activity's.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) return;
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/user/activity/PublicNumApplyActivity$2");
                PluginWorkHelper.jump("http://cms.example/page/page/show?id=851&no_head=1");
                NBSActionInstrumentation.onClickEventExit();
            }
        }, stringBuffer.length() - 16, stringBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views by id.
        setContentView(R.layout.public_num_apply_layout);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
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
        // Runs on every resume, so coming back from verification without verifying opens it again.
        if (!PhoneNumberManager.getInstance().isPhoneVerified()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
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
