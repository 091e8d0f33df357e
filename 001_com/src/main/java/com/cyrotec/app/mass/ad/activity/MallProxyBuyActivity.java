/*
 * Screen for opening a membership on someone else's behalf: the user enters the other person's
 * phone number, requests an SMS code for it, then submits name, phone and code. Getting a code
 * locks the phone field and starts a 60-second countdown that blocks further requests. A
 * successful code check hands the name and phone back to the calling activity through the result
 * intent. The flag isRequesting, the timer and the enabled states of the views together decide
 * which actions are open at each step.
 */
package com.cyrotec.app.mass.ad.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Intent;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.mass.R;

import org.apache.http.Header;

@PageInfo(business = "base", owner = "李华", pageName = "商业-商城购买页代人开通会员填写信息", pageSubtitle = "")
public class MallProxyBuyActivity extends YmtPluginActivity {
    EditText phoneEdit, codeEdit, nameEdit;
    TextView btnGetCode, btnSubmit, tipView;
    /**
     * True from the moment a code request is sent until it fails or the countdown ends, so
     * repeated taps on the get-code button send nothing.
     */
    boolean isRequesting = false;

    /**
     * Runs 60 seconds with one-second ticks; it is started only after the server accepts a code
     * request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 42500 ms remaining gives 42.
            btnGetCode.setText("发送中" + "(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Unlocks the phone field and clears the flag so a new code can be requested, possibly
            // for a different number.
            phoneEdit.setEnabled(true);
            isRequesting = false;
            btnGetCode.setEnabled(true);
            btnGetCode.setText("获取验证码");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_proxy_buy);
        setTitleText("代人开通特权");

        initPageViews();
    }

    private void initPageViews() {
        btnSubmit = findViewById(R.id.btn_submit);
        btnGetCode = findViewById(R.id.button_get_code);
        tipView = findViewById(R.id.tv_tip);
        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while a request or countdown is active are ignored.
                if (!isRequesting) {
                    String phone = phoneEdit.getText().toString().trim();
                    if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phone)) {
                        ToastUtil.show("请输入正确手机号码");
                        return;
                    }
                    showProgressDialog();
                    isRequesting = true;
                    // Phone field is locked before the call so the number cannot change while the
                    // request is pending.
                    phoneEdit.setEnabled(false);
                    api.fetch(new MallApi.ProxyBuyGetCodeRequest(phone), new APICallback<MallApi.ProxyBuyGetCodeResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, MallApi.ProxyBuyGetCodeResponse response) {
                            dismissProgressDialog();
                            // On success the flag stays true until the countdown finishes; on a
                            // status error the button was never disabled, so only the flag and
                            // phone field need resetting.
                            if (!response.isStatusError()) {
                                btnGetCode.setEnabled(false);
                                codeEdit.setEnabled(true);
                                startCountDown();
                            } else {
                                phoneEdit.setEnabled(true);
                                isRequesting = false;
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String errorMessage, Header[] header) {
                            // Calls the base callback's handling first, then undoes the request
                            // state so the user can retry at once.
                            super.failedResponse(statusCode, errorMessage, header);
                            dismissProgressDialog();
                            isRequesting = false;
                            phoneEdit.setEnabled(true);
                        }
                    });
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order phone, name, code, and the first one to fail shows its
                // message and stops.
                final String code = codeEdit.getText().toString().trim();
                final String phone = phoneEdit.getText().toString().trim();
                final String name = nameEdit.getText().toString().trim();
                if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phone)) {
                    ToastUtil.show("请输入正确手机号码");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入正确姓名");
                    return;
                }

                // Requires at least four characters, matching the rule the code field's watcher
                // uses to enable this button.
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    ToastUtil.show("请输入正确验证码");
                    return;
                }
                showProgressDialog();
                api.fetch(new MallApi.VerifyProxyBuyCodeRequest(code, phone), new APICallback<MallApi.VerifyProxyBuyCodeResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, MallApi.VerifyProxyBuyCodeResponse response) {
                        dismissProgressDialog();
                        // On a status error the screen stays open with the entered data, so the
                        // user can correct the code and submit again.
                        if (!response.isStatusError()) {
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            intent.putExtra("mobile", phone);
                            // The caller reads the extras name and mobile; the activity only
                            // closes once the code has been verified.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String errorMessage, Header[] header) {
                        super.failedResponse(statusCode, errorMessage, header);
                        dismissProgressDialog();
                    }
                });
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly three characters shows the tip, e.g. 123 shows it while 12 or 1234 hides
                // it.
                if (s.toString().trim().length() == 3) {
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.GONE);
                }
                // Submit stays disabled below four characters, so 123 keeps it disabled and 1234
                // enables it.
                if (s.toString().trim().length() < 4) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only enables on length; the number's format is checked on click. During a
                // countdown the phone field is locked, so this watcher cannot re-enable the button
                // early.
                if (s.toString().trim().length() == 11) {
                    btnGetCode.setEnabled(true);
                } else {
                    btnGetCode.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise update views of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Called only from a successful code response, after the button has been disabled.
     */
    final void startCountDown() {
        countDownTimer.start();
    }
}
