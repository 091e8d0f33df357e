/*
 * Shows a consent prompt whose two bracketed agreement titles are tappable links, then waits for
 * the user to accept or refuse. onCreate builds the styled text with buildClickableAgreementText
 * and wires both buttons to onClick. Refusing only closes the screen. Accepting starts push and
 * app services, records the consent event and stores the consent flag. It then routes to the home
 * or selection page by real-name status and returns RESULT_OK to the caller before finishing. The
 * remaining lifecycle overrides wrap the superclass calls in instrumentation begin and end hooks.
 */
package com.cyrotec.app.mass.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 隐私协议确认页面：同意后初始化推送等服务并进入对应页面，拒绝则关闭页面
 */

@NBSInstrumented
public class CommonPrivacyActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Preference key under which onClick stores "1" once the user accepts.
     */
    private static final String agreementPopupKey = "key_agreement_popup";
    private static final String userAgreementUrl = "https://h5.qinghegu.example/user_service_agreement.html";

    /**
     * buildClickableAgreementText relies on this text holding exactly two 《 brackets: the first
     * opens the user agreement title and the last opens the privacy policy title. Each title must
     * match the literal used there character for character.
     */
    private static final String agreementPromptText = "感谢您选择青禾谷App!\n" +
            "我们将通过《青禾谷用户协议》和《青禾谷移动服务隐私政策》，帮助你了解我们为你提供的服务，及收集、处理个人信息的\t方式。点击“同意”按钮代表你已同意前述协议及以下约定。\n" +
            "\t1.在仅浏览时，我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设\t备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
            "\t2.我们可能会申请位置权限，用于向你推荐你可能感兴趣的视频及相关信息，或帮助你在发布的信息中展\t示位置或丰富信息推荐维度。\n" +
            "\t3.上述权限以及摄像头、麦克风、相册、存储空间、GpS等敏感权限均不会默认或强制开启收集信息。";


    /**
     * 为两个协议名称设置下划线、点击跳转和文字颜色
     */
    private SpannableString buildClickableAgreementText(String text) {
        SpannableString ss = new SpannableString(text);

        // 定义可点击的部分
        final int start1 = text.indexOf("《") + 1;
        // The end comes from the literal title's length, not from searching for 》. Example: if 《
        // sits at index 20, the 7-character title spans [21, 28).
        final int end1 = start1 + "青禾谷用户协议".length();
        ss.setSpan(new UnderlineSpan(), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The guard is keyed on this span's hash, so a fast second tap is dropped before
                // any instrumentation or navigation runs.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/tools/activity/CommonPrivacyActivity$1");
                PluginWorkHelper.jump(userAgreementUrl, "用户协议");
                NBSActionInstrumentation.onClickEventExit();
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span is one character wider on each side than the underline and click spans,
        // so the 《 》 brackets are coloured but neither underlined nor clickable.
        ss.setSpan(new ForegroundColorSpan(Color.rgb(81, 125, 219)), start1 - 1, end1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf picks the privacy policy title only because the prompt has exactly two 《;
        // adding a later 《 would move this link. Its 11-character title sets end2 the same way as
        // end1.
        final int start2 = text.lastIndexOf("《") + 1;
        final int end2 = start2 + "青禾谷移动服务隐私政策".length();

        ss.setSpan(new UnderlineSpan(), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/tools/activity/CommonPrivacyActivity$2");
                PluginWorkHelper.jump("https://h5.qinghegu.example/app_protocol.html", "隐私政策");
                NBSActionInstrumentation.onClickEventExit();
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.rgb(81, 125, 219)), start2 - 1, end2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 初始化 推送等服务
     */
    private void initPushAndAppServices() {
        // Called only from the accept branch of onClick, so these services start only after the
        // user consents.
        YMTSupportApp.getInstance().initAfterPermission();
        PushManager.getInstance().initHuaweiPushAsync(this);
        PushManager.getInstance().initHonorPush();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Activity-level guard, separate from the per-span guards; an early return here also skips
        // both instrumentation hooks.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/tools/activity/CommonPrivacyActivity");
        // Refusing sets no result, so the caller gets RESULT_CANCELED and CommonPrivacyWebActivity
        // stays open.
        if (view.getId() == R.id.btn_refuse) {
            finish();
        } else if (view.getId() == R.id.btn_accept) {
            initPushAndAppServices();
            // One more push channel is started here, outside initPushAndAppServices.
            PushManager.getInstance().initXiaomiPush();
            StatServiceUtil.trackEventWithValidation("privacy_agree", "function", "同意");

            // The consent flag is written before any navigation.
            BaseAppPreferences.getInstance().putString3(agreementPopupKey, "1");


            // A chosen user role decides whether the user goes straight to the home page or to the
            // selection page.
            if (UserInfoManager.getInstance().isRealNameVerified()) {
                // Users with real-name verification go to the home page; all others go to the
                // selection page.
                MainRouter.openHomePage("", false);
            } else {
                MainRouter.openSelectPage("", false);
            }
            // RESULT_OK makes CommonPrivacyWebActivity finish too; it has to be set before
            // finish() to reach the caller.
            setResult(Activity.RESULT_OK, new Intent());

            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_common_privacy);

        TextView textView = findViewById(R.id.tvAgreementContent);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the titles
        // would be styled but not clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = buildClickableAgreementText(agreementPromptText);
        textView.setText(spannableString);
        ((Button) findViewById(R.id.btn_refuse)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_accept)).setOnClickListener(this);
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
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
