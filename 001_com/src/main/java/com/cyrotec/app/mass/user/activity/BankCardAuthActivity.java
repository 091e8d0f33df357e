/*
 * Collects a bank card number for a user whose name and ID number come from a FaceAuthTask in the
 * start intent, and checks the three values with the server before video authentication. onCreate
 * reads the task, sets the layout and calls initView. initView shows the name and a masked ID, and
 * enables submit only for a card number of 16 to 19 digits. On click it sends the name with the
 * encrypted card and ID numbers, and a good response starts VideoAuthActivity with the same task.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.plugin.common.OcrFlowBaseActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.SecurityUtil;

import java.util.regex.Pattern;

/**
 * 银行卡认证
 */
@PageInfo(business = "jishi",owner = "王小明",pageName = "用户-降级三要素校验",pageSubtitle = "")
@NBSInstrumented
@Router(path = "bank_card_auth")
public class BankCardAuthActivity extends OcrFlowBaseActivity {
    private static final char SPACE_CHAR = ' ';

    private TextView nameView;
    private TextView idNumberView;
    private EditText cardNumberEdit;
    private Button submitButton;

    /**
     * Holds the card number with spaces removed. It is refreshed on every text change and read by
     * the submit click, which can only fire after a valid value has enabled the button.
     */
    @Nullable
    private String cardNumber;

    private FaceAuthTask authTask;

    /**
     * Accepts exactly 16, 17, 18 or 19 digits, because Pattern.matches needs the whole string to
     * match.
     */
    private String cardNumberPattern = "^(\\d{16}|\\d{17}|\\d{18}|\\d{19})$";

    /**
     * Encodes the text with the platform default charset, encrypts it with the user info
     * provider's key into Base64 bytes, and turns those bytes back into a String for the request.
     */
    private String encryptValue(String origin) {
        return new String(SecurityUtil.encryptBase64Bytes(origin.getBytes(), BaseYMTApp.getInstance().getUserInfoProvider().getEncryptKey()));
    }

    /**
     * The task travels as a Parcelable under "task". Setting its class loader lets the receiver
     * unmarshal it, and "stag" is added only when the task has one.
     */
    public static Intent createStartIntent(FaceAuthTask authTask) {
        Intent intent = YmtPluginActivity.newIntent(BankCardAuthActivity.class);
        intent.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        intent.putExtra("task", authTask);
        if (authTask.getStag() != null)
            intent.putExtra("stag", authTask.getStag());
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void initView() {
        setTitleText("实人认证");

        nameView = findViewById(R.id.tv_user_name);
        idNumberView = findViewById(R.id.tv_id_number);
        cardNumberEdit = findViewById(R.id.et_bank_card_number);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setEnabled(false);

        nameView.setText(authTask.getUser_name());
        String idNumber = authTask.getId_no();
        if (!TextUtils.isEmpty(idNumber)) {
            // 隐去证件号中间部分
            int maskEnd = Math.min(17, idNumber.length());
            // Keeps the first character and replaces the next maskEnd - 1 characters with
            // asterisks. An 18-character ID gives maskEnd 17, so characters 1 to 16 become 16
            // asterisks and only the first and last stay visible. A 10-character ID shows only its
            // first character.
            String newIdNumber = idNumber.replace(idNumber.substring(1, maskEnd), "****************".substring(0, maskEnd - 1));
            idNumberView.setText(newIdNumber);
        }

        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before the check, so "6222 0000 0000 0000" becomes 16 digits
                // and enables submit. Fifteen digits, or any non-digit, keeps the button disabled.
                cardNumber = s.toString().replaceAll(Character.toString(SPACE_CHAR), "").trim();
                submitButton.setEnabled(!cardNumber.isEmpty() && Pattern.matches(cardNumberPattern, cardNumber));
            }
        });

        submitButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Only the card and ID numbers are encrypted; the name is sent as is.
            api.fetch(new UserInfoApi.RealNameRequest(authTask.getUser_name(), encryptValue(cardNumber), encryptValue(authTask.getId_no())), new APICallback<UserInfoApi.RealNameRequestResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.RealNameRequestResponse response) {
                    // A null or error response leaves the user on this page with no message. Only
                    // success moves on, and this page stays in the back stack under the video
                    // step.
                    if (response == null || response.isStatusError()) {
                        return;
                    }

                    startActivity(VideoAuthActivity.createStartIntent(authTask));
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The same class loader set in createStartIntent is needed to read the Parcelable.
        // authTask must be set before initView reads it, and the layout before initView looks up
        // views.
        intent.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        this.authTask = intent.getParcelableExtra("task");
        LogUtil.logDevDump("in bank card auth", authTask, authTask.getUuid());
        setContentView(R.layout.activity_bank_card_auth);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }


   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the super call in begin and end instrumentation hooks and adds
     * no behaviour of its own.
     */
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
