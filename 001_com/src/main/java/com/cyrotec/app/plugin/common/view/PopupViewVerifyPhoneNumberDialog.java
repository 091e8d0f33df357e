/*
 * Shows a cancelable dialog where the user types an SMS code for a fixed phone number and can ask
 * for a new code. onCreate inflates the layout and calls setupInputView, which wires the input and
 * resend views. When the text reaches the fourth character, verifyCode sends a verify request. On
 * success it records the verified user in shared managers and dismisses the dialog 300 ms later.
 * pageFrom, set through setPage_from, only labels a tracking event.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

public class PopupViewVerifyPhoneNumberDialog extends Dialog {
    private Context context;
    @Nullable
    private String pageFrom;
    /**
     * The number that both the resend and the verify requests are sent for; it is fixed at
     * construction.
     */
    private String phoneNumber;

    public PopupViewVerifyPhoneNumberDialog(Context context, String phoneNumber) {
        super(context, R.style.BaseDialogTheme);

        this.context = context;
        this.phoneNumber = phoneNumber;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 根据 XML 布局文件设置高度，这里可以保留自动高度
        window.setAttributes(params);
        // Pan mode moves the window instead of resizing it, so the keyboard opened in
        // setupInputView does not shrink the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCancelable(true);
    }

    private void setupInputView() {
        final EditText inputEditText = (EditText) this.findViewById(R.id.verify_phone_captcha_edit_input);
        inputEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A request is sent each time the text reaches exactly four characters:
                        // typing 1234 sends one, and deleting the 4 and typing 5 sends a second
                        // with 1235. Longer text never triggers one, and the field is not cleared
                        // after a failed code.
                        if (s.length() == 4) {
                            verifyCode(s.toString());
                        } else if (s.length() == 0) {
                            // Emptying the field hides the cursor and restores the prompt hint,
                            // undoing what the click handler below does.
                            inputEditText.setCursorVisible(false);
                            String hint = BaseYMTApp.getApp().getString(R.string.confim_register_input_code);
                            inputEditText.setHint(hint);
                        } else {
                            inputEditText.setCursorVisible(true);
                        }
                    }
                });
        // The keyboard request runs 300 ms after setup instead of inside onCreate, which runs
        // before the dialog window is shown.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, 0);
            }
        }, 300);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            @EventInfo("{'eventID':'verify_code','eventName':'\u586b\u5199\u3010\u9a8c\u8bc1\u7801\u3011','function':'\u5f39\u6846\u6765\u6e90\u9875','position':'','source':'','relatedID':'','selectType':'','page':'\u5feb\u6377\u767b\u5f55\u5f39\u6846','owner':'alice'}")
            public void onClick(View v) {
                //防双击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;

                // The event is recorded only when a caller has set a non-empty source page; the
                // field is then made to look active.
                if (!TextUtils.isEmpty(pageFrom)) {
                    StatServiceUtil.trackEvent("verify_code", "function", pageFrom);
                }
                inputEditText.setHint("");
                inputEditText.setCursorVisible(true);
            }
        });
        TextView sendCaptcha = (TextView) this.findViewById(R.id.verify_phone_captcha_text_send);
        sendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防双击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
                sendCaptcha();
            }
        });

    }

    /**
     * On a non-error response, the returned sequence number is stored as the captcha key in
     * PhoneNumberManager and a toast confirms. An error response does nothing visible here.
     */
    private void sendCaptcha() {
        API.fetchInView(new SmsVerifyApi.GetSmsCaptchaRequest(phoneNumber),
                new APICallback<SmsVerifyApi.GetSmsCaptchaResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SmsVerifyApi.GetSmsCaptchaResponse response) {
                        if (!response.isStatusError()) {
                            PhoneNumberManager.getInstance().setCaptchaKey(response.getSeqNo());
                            ToastUtil.showInCenter("已重发，请查收短信");
                        }
                    }
                }, this.getWindow().getDecorView());
    }

    /**
     * 验证验证码是否合法
     */
    private void verifyCode(final String code) {

        // Records the login way before the request; the helper is cleared again only on success.
        PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("快捷弹框登录");

        // Built from the typed code, the verify state kept in PhoneNumberManager, a device id from
        // CodeManager, the stored phone number and a fixed 100.
        SmsVerifyApi.SmsVerifyRequest verifyRequest = new SmsVerifyApi.SmsVerifyRequest(code,
                PhoneNumberManager.getInstance().getVerifyState(), CodeManager.getFakeDeviceId(),
                phoneNumber, 100);
        API.fetchInView(verifyRequest, new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.SmsVerifyResponse response) {
                // Only a success response changes state; on error the dialog stays open for
                // another attempt.
                if (!response.isStatusError()) {
                    PhoneNumberManagerHelp.getInstance().clear();
                    // The cast that follows requires the host context to be a YmtPluginActivity;
                    // any other context throws ClassCastException after this toast.
                    ToastUtil.showInCenter("验证成功");
                    ((YmtPluginActivity) context).hideImm();
                    UserInfoManager userInfoManager = UserInfoManager.getInstance();
                    // The manager takes in the verify response, then has its current user behavior
                    // set back on it.
                    userInfoManager.onSmsVerified(response);
                    userInfoManager.setUserBehavior(userInfoManager.getUserBehavior());
                    // Dismissal is posted through the input view to run 300 ms after the success
                    // handling above.
                    findViewById(R.id.verify_phone_captcha_edit_input).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 300);
                }
            }
        }, this.getWindow().getDecorView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout overwrites the window size attributes, so the fixed width set in the
        // constructor gives way to full width here.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = View.inflate(context, R.layout.plugin_dialog_verify_phone_number, null);
        this.setContentView(rootView);
        // The views exist only after setContentView, so setupInputView must come after it.
        setupInputView();
    }

    /**
     * A null or empty value turns off the input-click event; it must be set before the user taps
     * the input to take effect.
     */
    public void setPage_from(String page_from) {
        this.pageFrom = page_from;
    }
}
