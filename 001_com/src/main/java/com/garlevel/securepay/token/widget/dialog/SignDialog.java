/*
 * Dialog that collects an SMS verification code for a token payment and sends it for verification.
 * show creates a CountdownTimer, builds the views, binds listeners and then calls requestAuthCode,
 * so an SMS request goes out as soon as the dialog appears. That order matters because
 * bindListeners and the SMS request both use the views that initViews creates. An entered code
 * passes through validateAndVerify and verifyCode to PayVerifyCallback, while SMS results come
 * back through SmsSendCallback, which can open the retry dialog kept in loadingDialog.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.securepay.token.model.AuthConfig;
import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.TokenInfo;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.PayView;
import com.garlevel.securepay.token.widget.CountdownListener;
import com.garlevel.securepay.token.widget.CountdownTimer;
import com.garlevel.securepay.token.widget.InputField;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDialog extends MessageDialog {
    TextView tipView;
    /**
     * Receives countdown events through CountdownHandler, and it is attached again to the timer in
     * show and in showLoader.
     */
    CountdownListener listener;
    InputField authCodeView;
    Button getCodeButton;
    Button confirmButton;
    Button cancelButton;
    /**
     * Holds the retry dialog from showRetryDialog. It is dismissed before a new one replaces it
     * and by that dialog's own two buttons.
     */
    MessageDialog loadingDialog;
    private View container;
    private View noAuthLayout;
    /**
     * Created anew on each show call, so a countdown does not carry over from an earlier showing.
     */
    private CountdownTimer loader;

    public SignDialog(Context context) {
        super(context);
        listener = new CountdownHandler(this);
    }

    private void initViews() {
        View parentView = new PayView(context);
        container = parentView.findViewById(ViewIds.viewId100151);
        authCodeView = ((InputField) parentView.findViewById(ViewIds.viewId100121));
        authCodeView.setIsAutoGetAuthCode(AuthConfig.isAutoGetAuthCode());
        getCodeButton = ((Button) parentView.findViewById(ViewIds.viewId100123));
        noAuthLayout = parentView.findViewById(ViewIds.viewId101902);
        confirmButton = ((Button) parentView.findViewById(ViewIds.viewId101900));
        cancelButton = ((Button) parentView.findViewById(ViewIds.viewId101901));
        tipView = ((TextView) parentView.findViewById(ViewIds.viewId100400));
        setMessage(UiHelper.getString(context, "ll_title_sign_dialog"));
        setMessageIcon(0);
        setLeftIcon(UiHelper.getDrawableById(context, 300118), new DismissClickListener(this));
        addContentView(parentView);
        // updateView reads container, tipView, authCodeView, getCodeButton and noAuthLayout, so it
        // must stay after the lookups above.
        updateView();
    }

    private void startPayment() {
        requestAuthCode();
    }

    final void validateAndVerify() {
        String code = authCodeView.getText().toString().trim();
        // Length rules depend on the session token url. Unless it equals "disable", the trimmed
        // code must be exactly 6 characters; in "disable" mode it must be 4 to 10. For example,
        // "12345" passes only in "disable" mode.
        boolean isPhoneAvailable = !"disable".equals(PaymentSession.getTokenUrl());
        if (TextUtils.isEmpty(code) || (isPhoneAvailable && code.length() != 6)
                || ((!isPhoneAvailable && code.length() < 4) || code.length() > 10)) {
            UiHelper.showToast(context, (CharSequence) UiStrings.invalidCodeMessage, 0);
            return;
        }
        verifyCode(code);
    }

    /**
     * Assembles the BankCard that ChangeMobBindActivity receives under the "bankcard" extra. It is
     * built entirely from PaymentSession values, with the logo field fixed at "0".
     */
    final BankCard buildBankCard() {
        BankCard bankCard = new BankCard();
        bankCard.setBankCode(PaymentSession.getLanguage());
        bankCard.setIssuer(PaymentSession.getToken());
        bankCard.setCardNo(PaymentSession.getBankCode());
        bankCard.setCvv(PaymentSession.getExpireTime());
        bankCard.setCardBrand(PaymentSession.getCurrency());
        bankCard.setCardType(PaymentSession.getUserId());
        bankCard.setBankLogo("0");
        bankCard.setLimit(PaymentSession.getNonce());
        return bankCard;
    }

    /**
     * Unlike dismissLoader, this also hides the tip text, and only when a countdown was still
     * running. onPhoneChanged calls it before requesting a new code.
     */
    private void hideLoader() {
        if ((loader != null) && (!loader.isFinished())) {
            loader.stop();
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops any running countdown as well, so a dismissed dialog leaves no countdown running.
        dismissLoader();
    }

    @Override
    public void show() {
        loader = new CountdownTimer();
        loader.setListener(listener);
        initViews();
        bindListeners();
        // Sends the first SMS request only after the views and listeners exist, because
        // requestAuthCode starts the countdown and its callbacks update tipView.
        startPayment();
        super.show();
    }

    private void updateView() {
        container.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(String.format(Locale.getDefault(), UiStrings.codeSentFormat,
                PaymentSession.getUserId()));
        String cellMode = PaymentSession.getTokenUrl();
        authCodeView.setCellMode(cellMode);
        // The get-code button shows only when auto-get is off and the cell mode is not "disable";
        // an empty or null mode counts as not "disable". In every other case the no-auth layout
        // takes its place.
        if ((!AuthConfig.isAutoGetAuthCode())
                && ((TextUtils.isEmpty(cellMode)) || (!"disable".equals(cellMode)))) {
            noAuthLayout.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.VISIBLE);
        } else {
            noAuthLayout.setVisibility(View.VISIBLE);
            getCodeButton.setVisibility(View.GONE);
        }
        // Starts the countdown while the views are being built, before any SMS response has
        // arrived.
        showLoader();
    }

    private void bindListeners() {
        // Typing events from the code field go to SignDialogCallback, which switches the confirm
        // button on and off and can submit the code.
        authCodeView.setAuthCodeListener(new SignDialogCallback(this));
        getCodeButton.setOnClickListener(new ResendSmsClickListener(this));
        cancelButton.setOnClickListener(new FocusAndResendClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        setOnCancelListener(new ReturnCancelListener(this));
    }

    /**
     * Reports the fixed ReturnInfo.CODE1006 code and message to the merchant through
     * BaseUtil.returnMerchant. If building the JSON fails, only the stack trace is printed and
     * nothing is reported.
     */
    final void returnCancel() {
        JSONObject result = new JSONObject();
        try {
            ReturnInfo info = ReturnInfo.CODE1006;
            result.put("ret_code", info.retCode);
            result.put("ret_msg", info.retMsg);
            BaseUtil.returnMerchant(result);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds the SMS request from PaymentSession fields and the session token, with api_version
     * fixed at "1.0". A JSON failure is only printed, so the request still goes out with whatever
     * fields were already set.
     */
    final void requestAuthCode() {
        JSONObject params = new JSONObject();
        TokenInfo tokenInfo = PaymentSession.getTokenInfo();
        try {
            params.put("oid_partner", PaymentSession.getOrderNo());
            params.put("api_version", "1.0");
            params.put("user_id", PaymentSession.getOrderAmount());
            params.put("token", tokenInfo.getToken());
            params.put("no_order", PaymentSession.getMerchantId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SmsSendCallback(this, context, "处理中...").execute(params);
        // The countdown starts right away, without waiting for the task's response.
        showLoader();
    }

    /**
     * Does nothing until show has created the timer, and sets the listener again before each
     * start.
     */
    private void showLoader() {
        if (loader != null) {
            loader.setListener(listener);
            loader.start();
        }
    }

    /**
     * Stops only a countdown that is still running. It is called on dismiss and by SmsSendCallback
     * when sending fails.
     */
    final void dismissLoader() {
        if ((loader != null) && (!loader.isFinished())) {
            loader.stop();
        }
    }

    /**
     * Uses the same parameters as requestAuthCode plus "verify_code". The result goes to
     * PayVerifyCallback, which notifies the merchant on success.
     */
    private void verifyCode(String code) {
        JSONObject params = new JSONObject();
        TokenInfo tokenInfo = PaymentSession.getTokenInfo();
        try {
            params.put("oid_partner", PaymentSession.getOrderNo());
            params.put("api_version", "1.0");
            params.put("user_id", PaymentSession.getOrderAmount());
            params.put("token", tokenInfo.getToken());
            params.put("no_order", PaymentSession.getMerchantId());
            params.put("verify_code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new PayVerifyCallback(this, context, "处理中...").execute(params);
    }

    /**
     * Dismisses any earlier retry dialog so loadingDialog keeps only one. The server message is
     * given to createCustomDialog, UiStrings.retryMessage is then set as the message, and the two
     * buttons close the dialog or move on to changing the mobile number.
     */
    final void showRetryDialog(String message) {
        UiHelper.dismissSafely(loadingDialog);
        loadingDialog = DialogFactory.createCustomDialog(context, message,
                new CloseVerifyClickListener(this), UiStrings.cancel,
                new ChangeMobileClickListener(this), UiStrings.changeMobile);
        loadingDialog.setMessage(UiStrings.retryMessage);
    }

    /**
     * Acts only on "modifyPhone". It stops the countdown and hides the tip, sends a fresh SMS
     * request (which starts the countdown again), and clears any code typed for the old number.
     */
    public void onPhoneChanged(String event) {
        if ("modifyPhone".equals(event)) {
            hideLoader();
            requestAuthCode();
            authCodeView.setText("");
        }
    }
}
