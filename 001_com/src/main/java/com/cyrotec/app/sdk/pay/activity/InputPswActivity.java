/*
 * Drives the payment-password screen, which either checks an existing short numeric password or
 * sets a new one, as chosen by boolean extras read in onCreate. initAndRoute builds the views and
 * starts an asynchronous public-key fetch. It then routes straight from those flags, or first asks
 * the server whether a password exists. routeByState shows the entry panel, starts the edit flow,
 * or gets a captcha credential. Entry moves through step and mode, with the confirm button's
 * listener swapped at each stage, and ends in verifyPassword or submitModifyPsw. The static
 * pendingListener carries a caller's callback into the next instance and is cleared on destroy.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.view.NumKeyboardView;
import com.cyrotec.app.sdk.pay.view.PasswordView;
import com.cyrotec.app.sdk.pay.ymtinternal.newApi.PswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity.IsSetPswEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.util.RSAUtils;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@Router(path = "input_password")
@PageID("page_edit_psw")
@PageName("输入支付密码|输入密码页面")
@NBSInstrumented
public class InputPswActivity extends YMTPayActivity implements View.OnClickListener {
    /**
     * Intent extra keys: the factory methods write them and onCreate reads them back, so a key
     * renamed in one place must be renamed in the other.
     */
    private static String EXTRA_TITLE = "TITILE";
    private static String EXTRA_TEXT_HINT = "TEXTHINT";
    private static String EXTRA_BUTTON_TEXT = "BNTTEXT";
    private static String EXTRA_EDIT_PSW = "EDITPSW";
    private static String EXTRA_IS_SET_PSW = "ISSETPSW";
    private static String EXTRA_SET_PSW = "SETPSW";
    private static String EXTRA_FIND_PSW = "FINDPSW";
    /**
     * Also the result-intent key under which verifyPassword returns the entered plain password
     * when no listener is set.
     */
    public static String EXTRA_CAPTCHA_KEY = "CAPTCHA_KEY";
    /**
     * Action of the local broadcast that onCreate's receiver listens for; on receipt the progress
     * dialog is dismissed, and the screen finishes while keepDialogOpen is true.
     */
    public static final String ACTION_ACTIVITY_FINISH = "ActivityFinish";

    private PasswordView passwordView;
    private TextView tipText;
    private Button confirmButton;
    @Nullable
    private String titleText;
    @Nullable
    private String hintText;
    @Nullable
    private String buttonText;
    @Nullable
    private LinearLayout container;
    @Nullable
    private String password;
    private boolean hasShortPassword = false;  // 是否已设置短密码
    private boolean isSetPswMode = false;  // 是否是设置密码界面
    private boolean isFindPsw = false;// 是否是忘记密码界面
    /**
     * Starts at 0; onBackPressed treats any value up to 1 as leaving the screen and 2 as going
     * back to the first new-password entry.
     */
    private int step = 0;   // 1:第一次输入密码, 2:再次输入密码
    /**
     * Stays 0 outside the edit flow; onBackPressed asks for confirmation only when mode is 2 and
     * step is 1, and submitModifyPsw keeps the screen open on success when editing with mode 1.
     */
    private int mode = 0;// 1：设置密码，2：验证旧密码后设置新密码
    private boolean isEditPsw = false;  // 是否是修改密码
    /**
     * Read by the finish receiver and passed to verifyPassword: while true, the progress dialog
     * stays up after a successful check and the broadcast may finish the screen; enterSetPswMode
     * sets it false.
     */
    private boolean keepDialogOpen = true;  // 在多次submit的情况下，dialog不能被关闭
    private View inputPanel;
    /**
     * Request code for GetCaptchaActivity; onActivityResult ignores results with any other code.
     */
    private int requestCode = 234;

    /**
     * A non-empty value lets requestCaptcha skip the captcha screen, and submitModifyPsw sends it
     * as the SMS code; onCreate overwrites it from the extras, so it becomes null when that extra
     * is absent.
     */
    private String captchaKey = "";
    private NumKeyboardView keyboardView;
    private int maxAttempts = 5;
    private int retryCount = 0;
    /**
     * Never reset, so the limit in retryCheckPwd counts every check this instance makes, including
     * those after a captcha round trip.
     */
    private int requestAttempts = 0; // 检测是否已设置密码的请求次数
    private BroadcastReceiver finishReceiver;

    /**
     * Static so that a callback given to buildIntentWithCallback reaches the instance the intent
     * later starts; enterSetPswMode replaces it, showConfirmStep nulls it in edit mode, and
     * onDestroy and the edit-mode factory clear it.
     */
    @Nullable
    private static MyOnClickListener pendingListener;
    /**
     * Read from the "target_url" extra; after a successful check with no listener it gets the
     * signed password added and is opened through the router.
     */
    private String targetUrl; //跳转的目标地址
    /**
     * Filled asynchronously by fetchPublicKey; verifyPassword and the reset path of
     * submitModifyPsw refuse to run while it is empty and start another fetch.
     */
    private String publicKey;

    /**
     * 修改支付密码用的getIntent2Me
     */
    public static Intent getIntent2Me(final Context context, final String captchaKey) {
        // Setting both the edit and is-set flags sends initAndRoute into its edit branch, where
        // routeByState calls enterSetPswMode; clearing the static listener keeps a callback left
        // by an earlier caller out of this flow.
        Intent mIntent = YmtPluginActivity.newIntent(InputPswActivity.class);
        mIntent.putExtra(EXTRA_EDIT_PSW, true);
        mIntent.putExtra(EXTRA_IS_SET_PSW, true);
        mIntent.putExtra(EXTRA_SET_PSW, false);
        mIntent.putExtra(EXTRA_CAPTCHA_KEY, captchaKey);
        pendingListener = null;
        return mIntent;
    }

    /**
     * Plain verify intent with custom texts; unlike buildIntentWithCallback it leaves
     * pendingListener untouched, so whatever listener is still stored stays in effect.
     */
    public static Intent getIntent2Me(final Context context, final String title, final String textHint, final String buttonText) {
        Intent mIntent = YmtPluginActivity.newIntent(InputPswActivity.class);
        mIntent.putExtra(EXTRA_TITLE, title);
        mIntent.putExtra(EXTRA_TEXT_HINT, textHint);
        mIntent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
        mIntent.putExtra(EXTRA_EDIT_PSW, false);
        mIntent.putExtra(EXTRA_SET_PSW, false);
        mIntent.putExtra(EXTRA_IS_SET_PSW, false);
        return mIntent;
    }


    /**
     * 路由到设置或者发验证码
     *
     */
    private void routeByState() {
        // 有密码则直接显示输入密码界面
        if (hasShortPassword) {
            // With a password, the plain flow just reveals the panel for verification, while the
            // edit flow first verifies the old password inside enterSetPswMode.
            if (!isEditPsw) {
                // 不是修改密码则直接显示输入密码界面
                findViewById(R.id.container).setVisibility(View.VISIBLE);
            } else {// 是修改密码
                enterSetPswMode(); // 显示设置密码页面
            }
        } else {
            // 跳输入验证码页
            if (isEditPsw) {
                // 没有设置密码,跳转设置密码页面
                com.cyrotec.app.plugin.common.util.ToastUtil.showInCenter(getString(R.string.no_set_psw));
            }
            // Reached in set mode and in the plain flow once the server reports no password; it
            // opens the captcha screen, or goes straight to showConfirmStep when a credential is
            // already held.
            requestCaptcha();
        }
    }

    /**
     * 第一次输入密码（设置支付密码）
     */
    private void enterSetPswMode() {
        // 输入第一次密码的视觉效果
        mode = 1; // 设置密码

        setTitleText(getString(R.string.input_new_psw));
        tipText.setText(getString(R.string.psw_tip_new));
        confirmButton.setText(getString(R.string.submit_green));
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        {
            // Off, so that verifyPassword dismisses its progress dialog on success, since the
            // screen stays open for the new password.
            keepDialogOpen = false;
            // Replaces any stored listener: once verifyPassword accepts the old password, this
            // callback disables the button, moves mode to 2 and opens the two-entry confirm step.
            pendingListener = new MyOnClickListener() {
                @Override
                public void onResult(int status, String cs) {
                    confirmButton.setEnabled(false);
                    mode = 2;
                    playShowAnimation();
                    showConfirmStep();
                }
            };
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        inputPanel = findViewById(R.id.container);
        passwordView = (PasswordView) findViewById(R.id.passwordView);

        //自定义键盘
        keyboardView = (NumKeyboardView) findViewById(R.id.pw_keyboard);
        // Shares the password view's editable buffer with the custom keyboard, so keys pressed
        // there show up in the password view.
        keyboardView.setEditable(passwordView.getEditable());

        passwordView.setOnKeyBoardShowListener(new PasswordView.OnKeyBoardShowListener() {
            @Override
            public void onKeyBoardShow() {
                keyboardView.showKeyboard();
            }
        });

        tipText = (TextView) findViewById(R.id.setPswDescription);
        confirmButton = (Button) findViewById(R.id.btnSubmit);
        // Decided once, from the intent flags only and before any server check: in the plain
        // verify flow the button stays hidden after checkIsPswSet sets hasShortPassword, until
        // showConfirmStep makes it visible.
        if (!isEditPsw && !hasShortPassword && !isSetPswMode) {//如果处在input_password界面，不需要显示确认按钮
            confirmButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        } else {
            setTitleText(getString(R.string.verification_password));
        }
        if (!TextUtils.isEmpty(hintText)) {
            tipText.setText(hintText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }

        confirmButton.setOnClickListener(this);
        // Disabled until the password view reports a complete entry; every partial change disables
        // it again.
        confirmButton.setEnabled(false);
        passwordView.setOnPasswordChangedListener(new PasswordView.OnPasswordChangedListener() {

            @Override
            public void onPasswordPartial(String password) {
                confirmButton.setEnabled(false);
            }

            @Override
            public void onPasswordComplete(String password) {
                handlePasswordComplete();
            }
        });

        // 初始进来该页时 隐藏动画 显示设置密码页时在设置
        findViewById(R.id.container).setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on every complete entry and always enables the button, but starts a check here only
     * while the button is hidden; otherwise the user must press it.
     */
    private void handlePasswordComplete() {
        confirmButton.setEnabled(true);

        if (confirmButton.getVisibility() == View.GONE) { // 隐藏了submit，则密码输入完成后即可触发验证过程了
            verifyPassword(pendingListener, keepDialogOpen);
        }
    }

    /**
     * 普通 getIntent2Me
     */
    public static Intent buildIntentWithCallback(final Context context, final String title, final String textHint, final String buttonText, final MyOnClickListener mListener) {
        // A null listener leaves the previous static value in place instead of clearing it.
        Intent mIntent = YmtPluginActivity.newIntent(InputPswActivity.class);
        mIntent.putExtra(EXTRA_TITLE, title);
        mIntent.putExtra(EXTRA_TEXT_HINT, textHint);
        mIntent.putExtra(EXTRA_BUTTON_TEXT, buttonText);
        mIntent.putExtra(EXTRA_EDIT_PSW, false);
        mIntent.putExtra(EXTRA_SET_PSW, false);
        mIntent.putExtra(EXTRA_IS_SET_PSW, false);
        if (mListener != null) {
            pendingListener = mListener;
        }
        return mIntent;
    }

    /**
     * Receives the server's result code and plain password after a successful check, the status
     * and an empty string after a successful modify, and -7229 with an empty string when the user
     * backs out.
     */
    public interface MyOnClickListener {
        void onResult(int status, String cs);
    }

    /**
     * Opens in set mode; findPsw only changes the captcha screen request, and a non-empty
     * captchaKey skips that screen.
     */
    public static Intent buildFindPswIntent(Context context, boolean findPsw, String captchaKey) {
        Intent intent = YmtPluginActivity.newIntent(InputPswActivity.class);
        intent.putExtra(EXTRA_IS_SET_PSW, false);
        intent.putExtra(EXTRA_EDIT_PSW, false);
        intent.putExtra(EXTRA_SET_PSW, true);
        intent.putExtra(EXTRA_FIND_PSW, findPsw);
        intent.putExtra(EXTRA_CAPTCHA_KEY, captchaKey);
        return intent;
    }

    private void requestCaptcha() {

        // 跳转输入验证码页
        if (!TextUtils.isEmpty(captchaKey)) {
            showConfirmStep(); // 已有验证码凭证，跳过"获取验证码页面"，直接跳至"输入数字密码"页
        } else {
            // The result comes back in onActivityResult, which stores the credential and runs
            // initAndRoute again.
            startActivityForResult(GetCaptchaActivity.createIntent(InputPswActivity.this, isFindPsw), requestCode);
        }
    }

    // 密码输入面板的进入动画
    private void playShowAnimation() {
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.keyboard_slide_in_from_bottom);
        // Both panel animations force 280 ms, whatever duration the resource sets.
        translate.setDuration(280);
        inputPanel.startAnimation(translate);
    }

    /**
     * Runs from onCreate and again after each accepted captcha result, so the views' listeners and
     * the key fetch are set up anew each time.
     */
    private void initAndRoute() {

        initView();


        try {
            // Asynchronous; routing below does not wait for it, so the key may still be empty when
            // the user finishes typing. The catch covers only exceptions thrown while starting the
            // request.
            fetchPublicKey();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/InputPswActivity");
            Log.e("InputPswActivity", "init: " + e.getMessage());
        }


        // Set mode forces hasShortPassword false so that routeByState takes the captcha path; edit
        // mode forces it true so that routeByState opens enterSetPswMode. The server is asked only
        // when none of the three flags is set.
        if (isSetPswMode) {
            isEditPsw = false;
            hasShortPassword = false;
            routeByState();
        } else if (isEditPsw) {
            isSetPswMode = false;
            hasShortPassword = true;
            routeByState();
        } else if (hasShortPassword) {
            routeByState();
        } else {
            checkIsPswSet();
        }
    }

    private void fetchPublicKey() {
        long clientTime = System.currentTimeMillis();

        API.fetchWithCallbackAndTag(new PswApi.GetPrivateKeyRequest(clientTime), "npp_common_web/account/key?client_time=" + clientTime + "&app_key=0", new APICallback<PswApi.PswPrivateKeyResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, PswApi.PswPrivateKeyResponse dataResponse) {
                // A status error or non-zero return code is dropped silently and leaves publicKey
                // unchanged; callers notice only through their own empty-key checks.
                if (dataResponse.isStatusError() || dataResponse.getRetCode() != 0) {
                    return;
                }
                publicKey = dataResponse.data.getSecretKey();

            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
        setContentView(R.layout.new_activity_input_psd_view);

        // Extras are read before initAndRoute because initView and the routing both branch on
        // these flags.
        if (getIntent() != null && getIntent().getExtras() != null) {
            titleText = getIntent().getStringExtra(EXTRA_TITLE);
            hintText = getIntent().getStringExtra(EXTRA_TEXT_HINT);
            buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
            isEditPsw = getIntent().getBooleanExtra(EXTRA_EDIT_PSW, false);
            hasShortPassword = getIntent().getBooleanExtra(EXTRA_IS_SET_PSW, false);
            isSetPswMode = getIntent().getBooleanExtra(EXTRA_SET_PSW, false);
            isFindPsw = getIntent().getBooleanExtra(EXTRA_FIND_PSW, false);
            isFindPsw = getIntent().getBooleanExtra(EXTRA_FIND_PSW, false);
            captchaKey = getIntent().getStringExtra(EXTRA_CAPTCHA_KEY);
            targetUrl = getIntent().getStringExtra("target_url");
        }


        initAndRoute();

        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() == ACTION_ACTIVITY_FINISH) {
                    dismissProgressDialog();
                    if (keepDialogOpen) {
                        finish();
                    }
                }
            }
        };
        // Unregistered in onDestroy, so the receiver acts only while this instance is alive.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(ACTION_ACTIVITY_FINISH));
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void checkIsPswSet() {
        // The counter rises before the request, so retryCheckPwd sees how many requests have been
        // made.
        requestAttempts++;
        showProgressDialog();
        long clientTime = System.currentTimeMillis();
        // The result is handled in receivedResponse; completedResponse is left empty.
        api.fetch(new PswApi.IsSetPswRequest(clientTime), "npp_common_web/account/ynActivePayPassword?client_time=" + clientTime + "&app_key=0", new IAPICallback() {

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                // A missing or failed response, a null body, a null entity or a status error all
                // lead to retryCheckPwd.
                if (dataResponse == null || dataResponse.responseData == null || !dataResponse.success) {
                    retryCheckPwd();
                    return;
                }

                dismissProgressDialog();
                PswApi.IsSetPswEntityResponse response = (PswApi.IsSetPswEntityResponse) dataResponse.responseData;
                IsSetPswEntity mPswEntry;
                if (null != response) {
                    mPswEntry = response.data;

                } else {
                    retryCheckPwd();
                    return;
                }


                if (null == mPswEntry || response.isStatusError()) {
                    retryCheckPwd();
                } else {
                    // The server's flag picks the route: true shows the panel for verification,
                    // false leads to the captcha path.
                    hasShortPassword = mPswEntry.isIsShortPwdActive();
                    routeByState();
                }
            }
        });
    }

    /**
     * 重试支付密码检测逻辑
     */
    private void retryCheckPwd() {
        // The first call sets the count to 1 and a retry happens only while it is at most 3, so at
        // most four requests are made: after the fourth failure the count is 4 and the screen
        // finishes.
        if (requestAttempts <= 3)
            checkIsPswSet();
        else
            finish();
    }

    private void playHideAnimation() {
        Animation translate = AnimationUtils.loadAnimation(InputPswActivity.this, R.anim.keyboard_slide_out_from_bottom);
        translate.setDuration(280);
        inputPanel.startAnimation(translate);
    }


    private void showLoading() {
        showProgressDialog();
    }

    /**
     * 修改 设置支付密码
     */
    private void submitModifyPsw(String pswdText, final String smsCode) {
        // Only the reset path needs the key; the edit path sends no RSA signature and may run with
        // an empty key.
        if (!isEditPsw && TextUtils.isEmpty(publicKey)) {
            ToastUtil.show("网络异常，请稍后重试");
            fetchPublicKey();
            return;
        }
        showProgressDialog();

        // The new password is hashed and encrypted in every case; the RSA signature is added only
        // on the reset path.
        String entryPsw = StringUtil.hashAndEncrypt(pswdText);

        long clientTime = System.currentTimeMillis();
        
        int resetType;
        String pwd = "";//验证码凭证
        String signPwd = "";
        String oldverifiedpwd = "";//旧密码

        if (!isEditPsw) {//重置短密码
            resetType = 1;
            pwd = smsCode;
            signPwd = RSAUtils.encryptWithPublicKey(entryPsw, publicKey); //rsa加密
        } else {//修改短密码
            // password holds the old password kept by a successful verifyPassword; with it the
            // request is an old-password change (type 2), otherwise it falls back to a captcha
            // reset (type 1) that sends the SMS code.
            if (password != null) {
                resetType = 2;
                oldverifiedpwd = StringUtil.hashAndEncrypt(password);//旧短密码
            } else {
                resetType = 1;
                pwd = smsCode;
            }
        }
        PswApi.ModifyPswRequest request = new PswApi.ModifyPswRequest(entryPsw, signPwd, oldverifiedpwd, pwd, resetType, clientTime);
        api.fetch(request, "npp_common_web/account/modifyPayPassword?client_time=" + clientTime + "&app_key=0", new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse dataResponse) {
                dismissProgressDialog();
                PswApi.ValidatePswResponse response = (PswApi.ValidatePswResponse) dataResponse;

                // Success needs both status and return code 0. In edit mode with mode still 1 the
                // entry is cleared and the screen stays; otherwise it returns RESULT_OK and
                // finishes. In both cases the listener, if still set, is told.
                if (response.getStatus() == 0 && response.getRetCode() == 0) {
                    if (isEditPsw && mode == 1) {
                        passwordView.clear();
                        confirmButton.setEnabled(false);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                    if (pendingListener != null) {
                        pendingListener.onResult(response.getStatus(), "");
                    }
                } else {
                    ToastUtil.show("操作失败，请重试");
                }
            }

            @Override
            public void failedResponse(int responseCode, String reasonPhrase, Header[] headers) {
                super.failedResponse(responseCode, reasonPhrase, headers);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
            }
        });


    }

    /**
     * Reached from the edit flow's listener, from requestCaptcha when a credential exists, and
     * from onBackPressed at step 2; each call resets step to 1 and installs a fresh first-entry
     * listener, so both entries start over.
     */
    private void showConfirmStep() { //设置密码第2步
        step = 1; // 第二次输数字密码了


        passwordView.clear();
        if (isEditPsw) {
            // In edit mode the listener that led here is dropped, so a later modify success or
            // back press reports to no caller.
            pendingListener = null;
        }
        setTitleText(getString(R.string.input_psw_confirm_tip));
        tipText.setText(getString(R.string.input_psw_confirm_desc));
        confirmButton.setText(getString(R.string.submit_green));
        confirmButton.setVisibility(View.VISIBLE);
        findViewById(R.id.container).setVisibility(View.VISIBLE);

        // Replaces the activity's onClick for this button, so onClick is not reached until
        // initView runs again.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/InputPswActivity$6");
                playShowAnimation();
                // The first entry is captured before clearing; the inner listener closes over it
                // to compare with the second.
                final String firstPassword = passwordView.getPassWord();
                passwordView.clear();
                step = 2; // 第三次输数字密码
                tipText.setText(getString(R.string.input_psw_confirm_desc2));
                confirmButton.setText(getString(R.string.finish));

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/pay/activity/InputPswActivity$6$1");
                        String secondPassword = passwordView.getPassWord();
                        // Only matching entries are submitted, with the captcha credential as SMS
                        // code; a mismatch shows a message and keeps the second entry, so pressing
                        // again repeats the comparison.
                        if (firstPassword.equals(secondPassword)) {
                            submitModifyPsw(passwordView.getPassWord(), captchaKey);
                        } else {
                            com.cyrotec.app.plugin.common.util.ToastUtil.showInCenter(getString(R.string.input_psw_dismatch));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 显示确认退出修改支付密码的对话框
     */
    private void showExitDialog(String description) {
        // Giving up finishes the screen; cancel only closes the dialog.
        new AlertDialog.Builder(this).setMessage(description)
                .setPositiveButton(getString(R.string.give_up), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputPswActivity.this.finish();
                        showLoading();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the captcha screen closes this one too; any other result stores the returned
        // credential when data is present and reruns routing, so requestCaptcha can now skip
        // straight to showConfirmStep.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                if (data != null) {
                    captchaKey = data.getStringExtra("captcha");
                }
                initAndRoute();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // At steps 0 and 1 back leaves the screen: at step 1 with mode 2 the user must confirm
        // first; in any other case default back handling runs and the stored listener gets -7229.
        if (step <= 1) {
            if (mode == 2 && step == 1) { // 设置密码第二次弹框
                new AlertDialog.Builder(this).setMessage("您确认要放弃修改支付密码吗？").setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputPswActivity.this.finish();
                    }
                }).setNegativeButton("不放弃", null).show();
            } else {
                super.onBackPressed();
                //在这里通知调用方用户的主动行为
                if (pendingListener != null) {
                    pendingListener.onResult(-7229, "");
                }
            }
        } else { // 返回上一步 动画过渡
            // At step 2, showConfirmStep resets to step 1 and reinstalls the first-entry listener,
            // which discards the first password captured earlier.
            playHideAnimation();
            passwordView.clear();
            confirmButton.setEnabled(false);
            showConfirmStep();
        }
    }

    /**
     * 验证短密码
     */
    private void verifyPassword(final MyOnClickListener listener, final Boolean keepDialogOpen) {
        // The key check comes first; without a key a message is shown and a new fetch starts, and
        // the user must submit again.
        if (TextUtils.isEmpty(publicKey)) {
            ToastUtil.show("网络异常，请稍后重试");
            fetchPublicKey();
            return;
        }
        showProgressDialog();

        // Stored in the field, not a local, because submitModifyPsw later sends it as the old
        // password in the edit flow.
        password = passwordView.getPassWord();
        if (TextUtils.isEmpty(password)) {//输入框为空
            com.cyrotec.app.plugin.common.util.ToastUtil.show("密码不能为空");
            return;
        }
        password = password.trim();
        long clientTime = System.currentTimeMillis();
        // The hash is sent as the password and its RSA encryption as the signature; both also go
        // back to the caller in the result intent.
        String entryPsw = StringUtil.hashAndEncrypt(password);
        String signPwd = RSAUtils.encryptWithPublicKey(entryPsw, publicKey);
        //对密码加密后传给接口
        api.fetch(new PswApi.CheckPswRequest(entryPsw, signPwd, clientTime), "npp_common_web/account/checkPayPassword?client_time=" + clientTime + "&app_key=0", new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse dataResponse) {
                PswApi.ValidatePswResponse response = (PswApi.ValidatePswResponse) dataResponse;
                // Failure means a non-zero status, missing data or a non-zero result: the entry is
                // cleared and the button disabled for another try, with no callback.
                if (response.getStatus() != 0 || null == response.data || response.data.result != 0) {
                    passwordView.clear();
                    dismissProgressDialog();
                    confirmButton.setEnabled(false);
                } else {
                    // This reads the parameter, not the field, though callers pass the field's
                    // value.
                    if (!keepDialogOpen) {
                        dismissProgressDialog();
                    }
                    // With a listener, the caller gets the result code (0 here) and the plain
                    // password, and the screen stays open; without one, the outcome goes back as
                    // the activity result and the screen finishes.
                    if (null != listener && password != null) {
                        listener.onResult(response.data.result, password); // 回调接口返回的结果
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra(EXTRA_CAPTCHA_KEY, password);
                        mIntent.putExtra("ENTRY_PSW", entryPsw);
                        mIntent.putExtra("SIGN_PSW", signPwd);
                        setResult(RESULT_OK, mIntent);

                        // targetUrl is decoded once and then gains a psw query parameter holding
                        // the RSA value. http and https links get it directly. For the page-router
                        // scheme, the last path segment decides where it goes: a link nested in
                        // the httpUrl or url parameter gets it and is re-encoded in place, and
                        // other pages get it on the outer link. Links with any other scheme are
                        // opened unchanged.
                        if (!TextUtils.isEmpty(targetUrl)) {
                            try {
                                targetUrl = Uri.decode(targetUrl);
                                Uri url = Uri.parse(targetUrl);
                                Uri.Builder targetBuilder = url.buildUpon();
                                String scheme = url.getScheme();
                                // Despite the name, this holds the last path segment, not the URI
                                // authority.
                                String host = url.getLastPathSegment();

                                if ("http".equals(scheme) || "https".equals(scheme)) {
                                    //http链接直接带上密码
                                    targetBuilder.appendQueryParameter("psw", signPwd);
                                    targetUrl = targetBuilder.build().toString();
                                } else if ("ymtpage".equals(scheme)) {
                                    String nextUrl;
                                    Uri.Builder nextBuilder;
                                    //处理路由需要密码跳转的页面
                                    if ("common_webview".equals(host) || "flutter".equals(host)) {
                                        //httpUrl字段为需要带密码跳转的链接，进行带密码处理
                                        nextUrl = Uri.decode(url.getQueryParameter("httpUrl"));
                                        if (!TextUtils.isEmpty(nextUrl)) {
                                            nextBuilder = Uri.parse(nextUrl).buildUpon();
                                            nextBuilder.appendQueryParameter("psw", signPwd);
                                            nextUrl = nextBuilder.build().toString();
                                            // If the nested link is empty, targetUrl keeps its
                                            // decoded form with no psw parameter.
                                            targetUrl = replaceQueryParam(targetUrl, "httpUrl", Uri.encode(nextUrl));
                                        }
                                    } else if ("capacitor".equals(host)) {
                                        //url字段为需要带密码跳转的链接，进行带密码处理
                                        nextUrl = Uri.decode(url.getQueryParameter("url"));
                                        if (!TextUtils.isEmpty(nextUrl)) {
                                            nextBuilder = Uri.parse(nextUrl).buildUpon();
                                            nextBuilder.appendQueryParameter("psw", signPwd);
                                            nextUrl = nextBuilder.build().toString();
                                            targetUrl = replaceQueryParam(targetUrl, "url", Uri.encode(nextUrl));
                                        }
                                    } else {
                                        //其他页面处理逻辑
                                        targetBuilder.appendQueryParameter("psw", signPwd);
                                        targetUrl = targetBuilder.build().toString();
                                    }
                                }
                                // Any exception while rewriting or opening is logged, and the
                                // screen still finishes below.
                                YmtRouter.open(targetUrl);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/sdk/pay/activity/InputPswActivity$9");
                                Log.e("InputPswActivity", "completedResponse: e", e);
                            }
                        }

                        finish();
                    }
                }
            }

            @Override
            public void failedResponse(int responseCode, String reasonPhrase, Header[] headers) {
                dismissProgressDialog();
                com.cyrotec.app.plugin.common.util.ToastUtil.showInCenter(getString(R.string.network_unusable));
            }
        });

    }

    /**
     * 替换 URL 中指定参数的值。
     *
     * @param url 原始 URL
     * @param paramName 参数名
     * @param newValue 新的参数值
     * @return 替换后的 URL
     */
    public String replaceQueryParam(String url, String paramName, String newValue) {
        // Builds a regex from paramName as given and replaces every name=value match up to the
        // next ampersand: for "a?x=1&y=2" with name "x" and value "9" the result is "a?x=9&y=2".
        // An empty url or name returns url unchanged.
        if (TextUtils.isEmpty(url) ||  TextUtils.isEmpty(paramName)) {
            return url;
        }
        String regex = "(" + paramName + "=[^&]*)";
        String replacement = paramName + "=" + newValue;
        return url.replaceAll(regex, replacement);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped; a press verifies only when a listener is stored,
        // otherwise it does nothing here.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/pay/activity/InputPswActivity");
        if (v.getId() == R.id.btnSubmit) {
            if (null != pendingListener) {
                verifyPassword(pendingListener, keepDialogOpen);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops a later instance from reporting to this caller.
        pendingListener = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRestart() {
        // The lifecycle overrides only wrap the superclass calls with instrumentation begin and
        // end hooks.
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
