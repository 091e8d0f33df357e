/*
 * Lets the user confirm their current phone number before changing the login number. Typing
 * exactly 11 characters reveals the submit button. Submitting validates the number, locks both
 * inputs and posts a check request carrying the customer id. A passing response jumps to a route
 * URL built from the returned old_cid and the number. onCreate must create the Handler before
 * initView, which posts a delayed focus-and-keyboard step through it, and then adds a layout
 * listener that lifts the submit button above the soft keyboard.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.OcrFlowBaseActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

import org.apache.http.Header;

/**
 * 验证原手机号
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "首页-验证原手机号", pageSubtitle = "")
public class AccountChangeCheckActivity extends OcrFlowBaseActivity {

    private RelativeLayout contactLayout;
    private TextView serviceCallText;
    private EditText phoneInput;
    Button submitButton;
    /**
     * Records whether the lifted margin is applied, so repeated layout callbacks while the
     * keyboard stays open or closed do not set the layout params again.
     */
    private boolean keyboardVisible;
    /**
     * Created in onCreate before initView, because initView posts to it and it must not be null by
     * then.
     */
    private Handler handler;
    /**
     * Null until a number passes isInputPhoneValid; after that it holds the last accepted number,
     * which onCheckResult puts into the route URL.
     */
    @Nullable
    private String phoneNumber;
    public static final int STATE_NONE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;
    private static final int RESERVED = 15;

    /**
     * Builds the launch intent through the plugin helper; AccountChangeGuideActivity starts it for
     * a result.
     */
    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(AccountChangeCheckActivity.class);
    }

    private void initKeyboardListener() {
        final Context context = getApplicationContext();
        final RelativeLayout root = (RelativeLayout) findViewById(R.id.login_content);
        final View decorView = getWindow().getDecorView();

        // Fires on every layout pass of the root, including when the soft keyboard shrinks the
        // visible frame.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            AccountChangeCheckActivity.this.adjustSubmitButton(root, decorView, context);
        });

    }

    private void adjustSubmitButton(RelativeLayout root, View decorView, Context context) {
        final int keypadHeight;
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // Keypad height is the full root view height minus the visible frame height, e.g. a 2000
        // px root with 1200 px visible gives 800.
        keypadHeight = decorView.getRootView().getHeight() - (rect.bottom - rect.top);
        RelativeLayout.LayoutParams params;
        int h = 0;
        // Reads the platform status bar height by reflection on the internal dimen class; on any
        // exception h stays 0, so the margin below becomes the full keypad height.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            h = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            LocalLog.log(e1, "com/cyrotec/app/mass/ymt_main/activity/AccountChangeCheckActivity");
            e1.printStackTrace();
        }
        // More than 100 px of hidden height counts as the keyboard being open: 800 with a 60 px
        // status bar gives a bottom margin of 740, while a 60 px gap counts as closed.
        if (keypadHeight > 100) {  //keyboard on
            if (keyboardVisible) return;
            keyboardVisible = true;

            params = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
            params.setMargins(0, 0, 0, keypadHeight - h);
            submitButton.setLayoutParams(params);
        } else if (keyboardVisible) {
            params = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            submitButton.setLayoutParams(params);
            keyboardVisible = false;
        }
    }

    private void onDelayedFocus() {
        showKeyboard();
    }


    /**
     * Hides the keyboard first. If validation fails, the inputs stay enabled; otherwise both are
     * disabled until onCheckResult re-enables them when the request ends.
     */
    private void submitPhone() {
        hideImm();

        if (!isInputPhoneValid()) return;
        phoneInput.setEnabled(false);
        submitButton.setEnabled(false);
        checkOldAccount(phoneNumber);
    }

    private void showKeyboard() {
        phoneInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneInput, 0);
    }

    /**
     * Current time in milliseconds as a decimal string; checkOldAccount sends the same value in
     * the request body and in the client_time query parameter.
     */
    private String getClientTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    private void initView() {
        // Records the page entry event once for each creation of the screen.
        StatServiceUtil.trackEventWithValidation("page_account_change_check", "function", "page_in");

        final AccountChangeCheckActivity activity = this;

        contactLayout = (RelativeLayout) findViewById(R.id.contact_layout);
        // Tapping the contact area refocuses the number field and shows the keyboard.
        contactLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                showKeyboard();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        phoneInput = findViewById(R.id.et_phone);

        serviceCallText = (TextView) findViewById(R.id.tv_service_call);
        serviceCallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Dials the service number taken from the client configuration.
                CallUtil.call(AccountChangeCheckActivity.this, ClientConfigManager.getYMT_TEL());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                StatServiceUtil.trackEventWithValidation("page_account_change_check", "function", "check_old_account");
                submitPhone();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 11) {// 输入满11位时显示提交按钮
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    // Any other length, such as 10 or 12, hides the button; INVISIBLE keeps its
                    // space in the layout.
                    submitButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Focuses the field and shows the keyboard 200 ms after setup rather than synchronously
        // inside onCreate.
        handler.postDelayed(() -> {
            activity.onDelayedFocus();
        }, 200);

    }

    /**
     * 检查输入的手机号是否合法
     */
    private boolean isInputPhoneValid() {
        // An empty field shows a centered toast and stops; a non-empty value goes on to the phone
        // number manager's check.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showInCenter(getString(R.string.phone_or_email_cannot_null));
            return false;
        }

        // A number rejected by isValidPhoneNumber returns false with no toast from this method. phoneNumber then
        // keeps its previous value.
        if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phone)) {
            return false;
        }

        // This is the only place phoneNumber is written, so the check request uses the value just
        // accepted.
        phoneNumber = phone;

        return true;
    }


    private void checkOldAccount(String phoneNumber) {
        // An empty number returns before any progress dialog or request.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        long customerId = UserInfoManager.getInstance().getCustomerId();

        DialogHelper.showProgressDialog(AccountChangeCheckActivity.this);
        String clientTime = getClientTime();
        // Posts through the inherited api to the try_change_login_mobile path with client_time
        // appended; both callbacks dismiss the progress dialog before reporting a result.
        api.fetch(new UserInfoApi.AccountChangeCheckRequest(customerId,
                phoneNumber, clientTime), "ymtpay_account/try_change_login_mobile?client_time=" + clientTime, new APICallback<UserInfoApi.AccountChangeCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest uri, UserInfoApi.AccountChangeCheckResponse response) {
                DialogHelper.dismissProgressDialog();
                // A null or error-status response reports failure with oldCid 0; any other
                // response passes on its old_cid.
                if (response == null || response.isStatusError()) {
                    onCheckResult(false, 0);
                } else {
                    onCheckResult(true, response.data.old_cid);
                }
            }

            @Override
            public void failedResponse(int responseCode, String content, Header[] headers) {
                super.failedResponse(responseCode, content, headers);
                DialogHelper.dismissProgressDialog();
                onCheckResult(false, 0);
            }


        });
    }

    /**
     * On pass, builds the route URL from oldCid and the stored phoneNumber and jumps to it; in
     * every case both inputs are re-enabled so the user can submit again.
     */
    public void onCheckResult(Boolean pass, long oldCid) {
        if (pass) {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=3&" +
                    "old_cid=" + oldCid + "&phone_number=" + phoneNumber);
        }
        submitButton.setEnabled(true);
        phoneInput.setEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_check);

        setTitleText(getString(R.string.text_check_phone));
        // Must come before initView, which posts the delayed keyboard step through this handler.
        handler = new Handler();
        initView();
        // Runs after initView because the layout callback changes submitButton, which initView
        // looks up.
        initKeyboardListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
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
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
