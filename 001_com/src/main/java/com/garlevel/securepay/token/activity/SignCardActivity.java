/*
 * Card signing screen: it shows card details read from PaymentSession, takes a phone number and,
 * when flagged, CVV2 and expiry, then requests an SMS code and submits it. onCreate builds the
 * view, looks up the widgets, wires clicks and fills the labels in that order, because each later
 * step reads fields that findViews sets. The next button validates input, sends the bind request
 * through SignCardSmsTask and starts the countdown timer. The verify button checks smsSent and the
 * code length before sending SignCardVerifyTask. Both requests are JSON objects that share the
 * same base fields from PaymentSession.
 */
package com.garlevel.securepay.token.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.util.ToastUtil;
import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.BankInfo;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.TextConstants;
import com.garlevel.securepay.token.model.TokenInfo;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.BankListHelper;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.util.Validator;
import com.garlevel.securepay.token.view.SignCardView;
import com.garlevel.securepay.token.widget.CardListView;
import com.garlevel.securepay.token.widget.CountdownListener;
import com.garlevel.securepay.token.widget.CardExpiryView;
import com.garlevel.securepay.token.widget.InputEditText;
import com.garlevel.securepay.token.widget.LLCheckBox;
import com.garlevel.securepay.token.widget.PhoneEditText;
import com.garlevel.securepay.token.widget.CountdownTimer;
import com.garlevel.securepay.token.widget.dialog.DialogFactory;
import com.garlevel.securepay.token.widget.dialog.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约银行卡页
 */
@NBSInstrumented
public class SignCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView bankNameView;
    private TextView bankCodeView;
    private TextView cardHolderView;
    private TextView phoneView;
    private TextView cardTypeView;
    private TextView agreementView;
    private PhoneEditText cardNoInput;
    private InputEditText codeInput;
    private InputEditText cvv2Input;
    private CardExpiryView expiryInput;
    private CardListView bankSelector;
    private LinearLayout expiryLayout;
    private LinearLayout cvv2Layout;
    private LinearLayout headerLayout;
    Button nextButton;
    private Button verifyButton;
    private LLCheckBox agreeCheckBox;
    MessageDialog smsDialog;
    /**
     * Countdown timer created in onCreate with countdownListener. requestBindCard attaches the
     * listener again and starts it, and dismissProgressDialog cancels it only while it is still
     * running.
     */
    private CountdownTimer progressDialog = null;

    /**
     * Gate for submitVerifyCode: until this is true, the verify button only shows a toast asking
     * for the SMS code first.
     */
    boolean smsSent = false;
    /**
     * Set back to true at the start of every submitVerifyCode call, before any of its checks run.
     */
    boolean codeRequired = true;

    /**
     * One listener instance is shared: onCreate gives it to the timer, and requestBindCard hands
     * the same object over again before each start.
     */
    CountdownListener countdownListener = new SignCardCountdownListener(this);

    /**
     * Must run after findViews, since it sets listeners on buttons that findViews looks up.
     */
    private void bindClickListeners() {
        initTitleBar();
        initBackButton();
        nextButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    /**
     * 校验输入信息的合法性
     *
     * @return true值合法，false非法
     */
    private boolean validateInput() {
        // With the phone field hidden, every check is skipped, the CVV2 and expiry checks below
        // included.
        if (android.view.View.GONE == cardNoInput.getVisibility()) {
            return true;
        }

        String msg = null;
        // Spaces are stripped before validation, so a number typed with separating spaces is
        // checked as plain digits. Because of the else-if, CVV2 is checked only once the phone
        // passes or its field is not VISIBLE.
        if (cardNoInput.getVisibility() == android.view.View.VISIBLE
                && !Validator.isPhoneNumber(cardNoInput.getText().toString().replace(" ", ""))) {
            msg = "请输入正确的手机号";
        } else if (cvv2Layout.getVisibility() == android.view.View.VISIBLE) {
            // CVV2 must be exactly three characters once spaces are removed. For example, "1 23"
            // becomes "123" and passes, while "12" fails.
            String cvv2 = cvv2Input.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(cvv2) || cvv2.length() != 3) {
                msg = "请输入正确的CVV2";
            }
        }
        if (msg != null) {
            ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
            return false;
        }

        // This check is reached only when the checks above found nothing, since the method returns
        // at the first failure. An empty or blank expiry then fails.
        if (expiryLayout.getVisibility() == View.VISIBLE) {
            String date = expiryInput.getDigits();
            if (TextUtils.isEmpty(date) || UiHelper.isBlank(date)) {
                msg = "有效期错误";
            }
        }
        if (msg != null) {
            ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    final void dismissProgressDialog() {
        // Only a running timer is cancelled. A timer that is null, as it is before onCreate
        // creates it, or one that has finished is left alone.
        if (progressDialog != null && !progressDialog.isFinished()) {
            progressDialog.cancel();
        }
    }

    private void showBankList() {
        List<BankInfo> bankList = PaymentSession.getBankList();
        // A null or empty list from PaymentSession shows a busy toast instead of opening an empty
        // picker.
        if (bankList == null || bankList.size() == 0) {
            ToastUtil.showToast(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
            return;
        }
        new BankListHelper(this, bankList).show();
    }

    private void requestBindCard() {
        // When validation fails, nothing is sent and the timer is not started; validateInput has
        // already shown the reason.
        if (!validateInput()) {
            return;
        }

        JSONObject jsonobject = new JSONObject();
        TokenInfo tempToken = PaymentSession.getTokenInfo();
        // On a JSONException the stack trace is printed, and the request still goes out with
        // whatever fields were put before the failure.
        try {
            jsonobject.put("oid_partner", PaymentSession.getOrderNo());
            jsonobject.put("api_version", "1.0");
            jsonobject.put("user_id", PaymentSession.getOrderAmount());
            jsonobject.put("token", tempToken.getToken());
            jsonobject.put("no_order", PaymentSession.getMerchantId());
            String phone_silent = cardNoInput.getText().toString().replace(" ", "");
            jsonobject.put("bind_mob", phone_silent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The timer starts as soon as execute returns, without waiting for the task's result.
        new SignCardSmsTask(this, this).execute(jsonobject);
        if (progressDialog != null) {
            progressDialog.setListener(countdownListener);
            progressDialog.start();
        }
    }

    /**
     * Card details come from PaymentSession. The bind phone is set only while the number field is visible
     * and is otherwise left unset. The bind flag is always "0".
     */
    final BankCard buildBankCard() {
        BankCard localBankCard = new BankCard();
        localBankCard.setCardNo(PaymentSession.getCurrency());
        localBankCard.setCardId(PaymentSession.getNonce());
        localBankCard.setCardType(PaymentSession.getBankCode());
        localBankCard.setBankCode(PaymentSession.getToken());
        localBankCard.setPhone(PaymentSession.getUserId());
        if (cardNoInput.getVisibility() == View.VISIBLE) {
            localBankCard.setCardType(cardNoInput.getText().toString().replace(" ", ""));
        }
        localBankCard.setBindFlag("0");
        localBankCard.setCardHolder(PaymentSession.getExpireTime());
        return localBankCard;
    }

    private void submitVerifyCode() {
        codeRequired = true;
        if (!smsSent) {
            ToastUtil.showToast(this, "请先获取短信验证码", Toast.LENGTH_SHORT);
            return;
        }
        String smsCode = codeInput.getText().toString().replace(" ", "");
        // Any token URL other than "disable" means the code must be exactly six characters;
        // "disable" allows four to ten. For example, "12 34 56" becomes "123456" and passes the
        // six rule, while "12345" fails it but would pass the four-to-ten rule.
        boolean isDigitalCode = !"disable".equals(PaymentSession.getTokenUrl());
        if (TextUtils.isEmpty(smsCode)
                || (isDigitalCode && smsCode.length() != 6)
                || (!isDigitalCode && (smsCode.length() < 4 || smsCode.length() > 10))) {
            ToastUtil.showToast(this, "请输入正确的短信验证码", Toast.LENGTH_SHORT);
            return;
        }

        JSONObject jsonobject = new JSONObject();
        TokenInfo tempToken = PaymentSession.getTokenInfo();
        try {
            jsonobject.put("oid_partner", PaymentSession.getOrderNo());
            jsonobject.put("api_version", "1.0");
            jsonobject.put("user_id", PaymentSession.getOrderAmount());
            jsonobject.put("token", tempToken.getToken());
            jsonobject.put("no_order", PaymentSession.getMerchantId());
            jsonobject.put("verify_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike requestBindCard, this path leaves the countdown timer untouched.
        new SignCardVerifyTask(this, this, TextConstants.VERIFY_LOADING_TEXT).execute(jsonobject);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Views are told apart by reference. agreementView, which shows the supported-bank text,
        // opens the bank list.
        if (v == nextButton) {
            requestBindCard();
        } else if (v == verifyButton) {
            submitVerifyCode();
        } else if (v == agreementView) {
            showBankList();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // findViews must follow setContentView, and the two calls after it must follow findViews,
        // since each reads widgets that findViews looks up.
        setContentView(new SignCardView(this));
        findViews();
        bindClickListeners();
        fillCardInfo();
        // The timer exists only from this point on; dismissProgressDialog allows for the null
        // value the field holds before it.
        progressDialog = new CountdownTimer();
        progressDialog.setListener(countdownListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running, so it does not keep going after the activity
        // is gone.
        dismissProgressDialog();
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

    final void showSmsDialog(String paramString) {
        // The previous dialog is dismissed first, so smsDialog refers to one dialog at a time.
        UiHelper.dismissSafely(smsDialog);
        smsDialog = DialogFactory.createCustomDialog(this, paramString,
                new SignCardDialogPositiveListener(this), TextConstants.DIALOG_POSITIVE_TEXT,
                new SignCardDialogNegativeListener(this), TextConstants.DIALOG_NEGATIVE_TEXT);
        smsDialog.setMessage(TextConstants.DIALOG_TITLE);
    }

    private void findViews() {
        setTitle(UiHelper.getString(this, "ll_title_sign"));
        headerLayout = (LinearLayout) findViewById(ViewIds.HEADER_LAYOUT);
        bankNameView = (TextView) findViewById(ViewIds.BANK_NAME_TEXT);
        bankCodeView = (TextView) findViewById(ViewIds.BANK_CODE_TEXT);
        cardHolderView = (TextView) findViewById(ViewIds.CARD_HOLDER_TEXT);
        phoneView = (TextView) findViewById(ViewIds.PHONE_TEXT);
        cardTypeView = (TextView) findViewById(ViewIds.CARD_TYPE_TEXT);
        cardNoInput = (PhoneEditText) findViewById(ViewIds.CARD_NO_INPUT);
        codeInput = (InputEditText) findViewById(ViewIds.CODE_INPUT);
        // Same "disable" test as submitVerifyCode: numeric input capped at six characters,
        // otherwise free text capped at ten.
        if (!"disable".equals(PaymentSession.getTokenUrl())) {
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(6);
            InputFilter filters[] = {filter};
            codeInput.setFilters(filters);
            codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(10);
            InputFilter filters[] = {filter};
            codeInput.setFilters(filters);
            codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        nextButton = (Button) findViewById(ViewIds.NEXT_BUTTON);
        verifyButton = (Button) findViewById(ViewIds.VERIFY_BUTTON);
        expiryLayout = (LinearLayout) findViewById(ViewIds.EXPIRY_LAYOUT);
        cvv2Layout = (LinearLayout) findViewById(ViewIds.CVV2_LAYOUT);
        // Must come after expiryLayout and cvv2Layout are looked up, because it sets their
        // visibility.
        updateFieldVisibility(PaymentSession.getCardNo());

        cvv2Input = (InputEditText) findViewById(ViewIds.CVV2_INPUT);
        expiryInput = (CardExpiryView) findViewById(ViewIds.EXPIRY_INPUT);
        expiryInput.updateText(2017, 11);
        agreementView = (TextView) findViewById(ViewIds.AGREEMENT_TEXT);
        agreementView.setOnClickListener(this);
        agreeCheckBox = (LLCheckBox) findViewById(ViewIds.AGREE_CHECKBOX);
        // The agreement checkbox starts checked and is hidden, so no agreement step is shown to
        // the user.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setVisibility(View.GONE);
        agreeCheckBox.setOnCheckedChangeListener(new SignCardCheckedListener(this));

        bankSelector = (CardListView) findViewById(ViewIds.BANK_SELECTOR);
    }

    private void fillCardInfo() {
        bankNameView.setText(PaymentSession.getLanguage());
        bankCodeView.setText(PaymentSession.getToken());
        cardHolderView.setText(PaymentSession.getExpireTime());
        phoneView.setText(PaymentSession.getUserId());
        // A bank code of "0" gives the debit card label and any other value the credit card label.
        // The label is appended after the value from getCurrency.
        CharSequence temp = PaymentSession.getBankCode().equals("0") ? "  借记卡" : "  信用卡";
        cardTypeView.setText(PaymentSession.getCurrency() + temp);
        SpannableString content = new SpannableString(TextConstants.SUPPORT_BANK_TEXT);
        // The colour span covers the whole supported-bank text, from index 0 to its length.
        content.setSpan(new ForegroundColorSpan(UiHelper.getColor(this, "ll_stand_blue_color")), 0,
                content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(content);
    }

    /**
     * 按标志串第7位显示有效期输入，第6位显示CVV2输入
     *
     * @return 是否显示有效期输入
     */
    private boolean updateFieldVisibility(String paramString) {
        boolean flag = true;
        // Reads a flag string by position: '1' at index 6 shows expiry and '1' at index 5 shows
        // CVV2. For "0000011" both show and true is returned. For "000001" only CVV2 shows and
        // false is returned, since the string is too short to have an index 6. A null string hides
        // both.
        if ((paramString != null) && (paramString.length() >= 7) && (paramString.charAt(6) == '1')) {
            this.expiryLayout.setVisibility(View.VISIBLE);
            flag = true;
        } else {
            this.expiryLayout.setVisibility(View.GONE);
            flag = false;
        }

        if ((paramString != null) && (paramString.length() >= 6) && (paramString.charAt(5) == '1')) {
            this.cvv2Layout.setVisibility(View.VISIBLE);
        } else {
            this.cvv2Layout.setVisibility(View.GONE);
        }
        return flag;
    }
}
