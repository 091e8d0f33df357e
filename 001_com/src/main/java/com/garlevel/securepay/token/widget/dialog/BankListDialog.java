/*
 * Shows the order amount and a bank card, and drives payment either by direct submission or by SMS
 * code verification. show() creates a countdown timer, builds the layout, wires small
 * package-private listeners that each keep this dialog as owner, fills the title and card, and
 * then displays. updateMode picks one of three layouts from PaymentSession's sign type and the
 * value read into authMode. submitPayment sends a PaySubmitTask and starts the countdown, while
 * checkAuthCode validates the typed code and sends a VerifyCodeTask; both tasks call back into
 * this dialog's fields. selectedCard, authMode, canPay and countdownTimer are shared with those
 * helper classes, and dismiss stops the countdown.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.securepay.token.activity.PaySignActivity;
import com.garlevel.securepay.token.model.AuthConfig;
import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.TokenInfo;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.PaySignLayout;
import com.garlevel.securepay.token.widget.CountdownListener;
import com.garlevel.securepay.token.widget.CountdownTimer;
import com.garlevel.securepay.token.widget.InputField;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付对话框：展示订单金额、银行卡并完成短信验证支付
 */
public class BankListDialog extends MessageDialog{

    View  verifyArea;
    InputField authCodeView;
    TextView tipView;
    Button manageCardButton, fallbackButton, changeMobButton, resendButton, payButton;
    PaymentDialog pendingRequest=null;
    BankCard selectedCard;
    String authMode;
    private View smsArea, signArea;
    private TextView  cardInfoView, titleView;
    /**
     * Recreated on every show(); the null checks before each start or cancel cover calls made
     * before the first show.
     */
    CountdownTimer countdownTimer;
    MessageDialog messageDialog;
    /**
     * Set to false only in card-only mode (sign type "0", authMode "4"), where
     * ConfirmClickListener3 then refuses checkAuthCode; submitPayment sets it back to true.
     */
    boolean canPay = true;
    /**
     * Handles add-card and card-pick events: a pick swaps the shown card and cancels the
     * countdown.
     */
    CardSelectCallback cardCallback = new PaySignCardCallback(this);
    /**
     * One listener shared by every timer start; it is set again before each start because the
     * timer is replaced on each show.
     */
    CountdownListener countdownCallback = new ButtonCountdownCallback(this);

    public BankListDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Order matters: initViews finds the views that bindListeners attaches to, and refreshView
        // reads the smsArea visibility that updateMode sets inside initViews.
        countdownTimer = new CountdownTimer();
        countdownTimer.setListener(countdownCallback);
        initViews();
        bindListeners();
        refreshView();
        super.show();
    }

    private void initViews() {
        View contentView = new PaySignLayout(context);
        titleView = contentView.findViewById(ViewIds.viewId101300);
        smsArea = contentView.findViewById(ViewIds.viewId100107);
        cardInfoView = contentView.findViewById(ViewIds.viewId100108);

        //verify area
        verifyArea = contentView.findViewById(ViewIds.viewId100151);
        authCodeView = contentView.findViewById(ViewIds.viewId100121);
        authCodeView.setIsAutoGetAuthCode(AuthConfig.isAutoGetAuthCode());
        manageCardButton = contentView.findViewById(ViewIds.viewId100506);
        resendButton = contentView.findViewById(ViewIds.viewId100123);

        //sign area
        signArea = contentView.findViewById(ViewIds.viewId101902);
        changeMobButton = contentView.findViewById(ViewIds.viewId101900);
        fallbackButton = contentView.findViewById(ViewIds.viewId101901);

        payButton = contentView.findViewById(ViewIds.viewId100150);
        //remind area
        tipView = contentView.findViewById(ViewIds.viewId100400);

        setMessage(UiHelper.getString(context, "ll_title"));
        setMessageIcon(0);
        // The right-hand card management icon appears only for sign type "0".
        if("0".equals(PaymentSession.getSignType())){
            setRightIcon(UiHelper.getDrawableById(context, 300104), new ManageCardClickListener(this));
        }
        setLeftIcon(UiHelper.getDrawableById(context,300118), new CloseClickListener2(this));
        addContentView(contentView);
        // Runs last so every view reference is set, and after show() has created the timer,
        // because SMS mode starts the countdown at once.
        updateMode();
    }

    private void bindListeners() {
        smsArea.setOnClickListener(new ShowPaymentDialogListener(this));
        authCodeView.setAuthCodeListener(new AuthCodeCallback(this));
        manageCardButton.setOnClickListener(new FocusAndVerifyClickListener(this));
        resendButton.setOnClickListener(new FocusAndRecheckClickListener(this));
        fallbackButton.setOnClickListener(new FocusAndSubmitClickListener(this));
        changeMobButton.setOnClickListener(new ToastOrSubmitClickListener(this));
        payButton.setOnClickListener(new ConfirmClickListener3(this));
        setOnCancelListener(new CancelDialogListener(this));
    }

    /**
     * 系统默认选中的银行卡
     */
    private void loadSelectedCard() {
        // selectedCard becomes the first listed card; with no cards, a card is assembled from
        // session values with bank logo "0".
        List<BankCard> cards = PaymentSession.getCards();
        BankCard selectCard;
        if (cards != null && cards.size() > 0) {
            selectCard = cards.get(0);
        } else {
            selectCard = new BankCard();
            selectCard.setBankCode(PaymentSession.getLanguage());
            selectCard.setIssuer(PaymentSession.getToken());
            selectCard.setCardNo(PaymentSession.getBankCode());
            selectCard.setCardBrand(PaymentSession.getCurrency());
            selectCard.setCvv(PaymentSession.getExpireTime());
            selectCard.setCardType(PaymentSession.getUserId());
            selectCard.setBankLogo("0");
            selectCard.setLimit(PaymentSession.getNonce());
        }
        selectedCard = selectCard;
    }

    // 根据 signType 与 authMode 切换界面
    private void updateMode() {
        String signType = PaymentSession.getSignType();
        // authMode comes from getUserName. With sign type "0", "1" gives card mode and "4" gives
        // card-only mode; any other value leaves the layout's own visibility.
        authMode = PaymentSession.getUserName();
        if ("0".equals(signType)) {
            if (authMode.equalsIgnoreCase("1")) {
                showCardMode();
            } else if(authMode.equalsIgnoreCase("4")){
                canPay = false;
                showCardOnlyMode();
            }
        } else if ("1".equals(signType) || "4".equals(signType)) {
            showSmsVerifyMode();
        }
    }

    private void showCardMode() {
        smsArea.setVisibility(View.VISIBLE);
        verifyArea.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        signArea.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
    }

    private void showCardOnlyMode() {
        smsArea.setVisibility(View.VISIBLE);
        verifyArea.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        updateButtons();
    }

    private void showSmsVerifyMode() {
        // Hides the card row and starts the countdown immediately. The tip shows the masked number
        // from getUserId.
        smsArea.setVisibility(View.GONE);
        verifyArea.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        String phone =  UiHelper.maskPhone(PaymentSession.getUserId());
        String text1 = String.format(Locale.getDefault(), UiStrings.smsSentTip, phone);
        tipView.setText(text1);
        updateButtons();
        if(null != countdownTimer) {
            countdownTimer.setListener(countdownCallback);
            countdownTimer.start();
        }
    }

    final void updateButtons() {
        // The getTokenUrl value decides the buttons. "disable" falls through to the last block,
        // which shows the manage and pay buttons. Any other value, empty included, shows the
        // resend button when auto-fetch is off, or the sign area when it is on; both of these
        // cases hide pay.
        String phone = PaymentSession.getTokenUrl();
        authCodeView.setCellMode(phone);
        if (!AuthConfig.isAutoGetAuthCode()) {
            if (TextUtils.isEmpty(phone) || !"disable".equals(phone)) {
                manageCardButton.setVisibility(View.GONE);
                signArea.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                return;
            }
        } else {
            if (TextUtils.isEmpty(phone) || !"disable".equals(phone)) {
                manageCardButton.setVisibility(View.GONE);
                signArea.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                return;
            }
        }
        manageCardButton.setVisibility(View.VISIBLE);
        signArea.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
    }

    private void refreshView() {
        // The getMerchantName value plus "元" is wrapped in a blue font tag, put into
        // payAmountFormat, and rendered through Html.fromHtml.
        String p = "<font color='#028ad7'>" + PaymentSession.getMerchantName() + "元</font>";
        String totalcash = String.format(Locale.getDefault(), UiStrings.payAmountFormat, p);
        titleView.setText(Html.fromHtml(totalcash));
        if(smsArea.getVisibility() == View.VISIBLE) {
            showSelectedCard();
        }
        // Runs after showSelectedCard, so selectedCard ends as the loaded card. With a non-empty
        // list, both pick cards.get(0).
        loadSelectedCard();
    }

    @Override
    public void dismiss() {
        // The companion dialogs and the countdown are stopped as well, so no tick changes buttons
        // after closing.
        super.dismiss();
        UiHelper.dismissSafely(pendingRequest);
        UiHelper.dismissSafely(messageDialog);
        stopCountdown();
    }

    /**
     * 返回商户应用
     */
    final void returnToMerchant() {
        JSONObject jsonRet = new JSONObject();
        try {
            // Sends CODE1006 to the merchant; a JSONException is only printed, and returnMerchant
            // is then skipped.
            jsonRet.put("ret_code", ReturnInfo.CODE1006.retCode);
            jsonRet.put("ret_msg", ReturnInfo.CODE1006.retMsg);
            BaseUtil.returnMerchant(jsonRet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中用户的首选卡
     */
    private void showSelectedCard() {
        List<BankCard> cards = PaymentSession.getCards();
        if (cards != null && cards.size() > 0) {
            showCard(cards.get(0));
        }
    }

    /**
     * 提交支付申请
     */
    final void submitPayment() {
        canPay = true;
        // Every request carries the same six base fields; mod_passwd is added only when authMode
        // is "1". Sign type "0" takes no_agree from the selected card, "1" takes it from the
        // session, and "4" instead adds five card and identity fields, so that request has no
        // no_agree.
        JSONObject payApplyInfo = new JSONObject();
        TokenInfo tokenInfo = PaymentSession.getTokenInfo();
        try {
            payApplyInfo.put("oid_partner", PaymentSession.getOrderNo());
            payApplyInfo.put("api_version", "1.0");
            payApplyInfo.put("user_id", PaymentSession.getOrderAmount());
            payApplyInfo.put("token", tokenInfo.getToken());
            payApplyInfo.put("no_order", PaymentSession.getMerchantId());
            payApplyInfo.put("money_order", PaymentSession.getMerchantName());
            if(authMode.equals("1")){
                payApplyInfo.put("mod_passwd", authMode);
            }
            String signType = PaymentSession.getSignType();
            if ("0".equals(signType)) {
                String phone = selectedCard.getPhone();
                payApplyInfo.put("no_agree", phone);
            } else if("1".equals(signType)){
                String phone = PaymentSession.getPlatform();
                payApplyInfo.put("no_agree", phone);
            } else if("4".equals(signType)){
                payApplyInfo.put("card_no", PaymentSession.getCurrency());
                payApplyInfo.put("acct_name", PaymentSession.getExpireTime()); //用户名
                payApplyInfo.put("bind_mob", PaymentSession.getUserId()); //用户绑定手机号
                payApplyInfo.put("id_type", PaymentSession.getTimestamp()); //证件类型
                payApplyInfo.put("id_no", PaymentSession.getNonce()); //证件号码
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves the request partly filled, and it is still sent.
        PaySubmitTask payApplyTask = new PaySubmitTask(this, context, "处理中...");
        payApplyTask.execute(payApplyInfo);
        // The countdown starts as soon as the request is dispatched, without waiting for the
        // result; PaySubmitTask.onFail stops it again.
        if(null != countdownTimer) {
            countdownTimer.setListener(countdownCallback);
            countdownTimer.start();
        }
    }

    /**
     * 校验输入的短信验证码后提交验证
     */
    final void checkAuthCode() {
        String code = authCodeView.getText().toString().trim();
        // When the token URL value is not "disable", the code must be exactly 6 characters;
        // otherwise 4 to 10. For example, "12345" fails in the first case and passes in the
        // second.
        boolean cellAuth = !"disable".equals(PaymentSession.getTokenUrl());
        if (TextUtils.isEmpty(code) || ((cellAuth && code.length() != 6) ||
                (!cellAuth && (code.length() < 4 || code.length() > 10)))) {
            UiHelper.showToast(context, (CharSequence) UiStrings.invalidCodeTip, Toast.LENGTH_SHORT);
            return;
        }
        verifySmsCode(code);
    }

    /**
     * 短信验证支付
     */
    private void verifySmsCode(String smsOid) {
        // Same base fields as submitPayment plus verify_code, with no mod_passwd or agreement
        // fields.
        JSONObject verifyApplyInfo = new JSONObject();
        TokenInfo tokenInfo = PaymentSession.getTokenInfo();
        try {
            verifyApplyInfo.put("oid_partner", PaymentSession.getOrderNo());
            verifyApplyInfo.put("api_version", "1.0");
            verifyApplyInfo.put("user_id", PaymentSession.getOrderAmount());
            verifyApplyInfo.put("token", tokenInfo.getToken());
            verifyApplyInfo.put("no_order", PaymentSession.getMerchantId());
            verifyApplyInfo.put("money_order", PaymentSession.getMerchantName());
            verifyApplyInfo.put("verify_code", smsOid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VerifyCodeTask task = new VerifyCodeTask(this, context, UiStrings.verifyLoadingText);
        task.execute(verifyApplyInfo);
    }

    private void showCard(BankCard bankCard) {
        selectedCard = bankCard;
        String bankName = bankCard.getBankName();
        // Only the last four characters of getExpiryDate are shown; shorter values stay whole, for
        // example "6222021234" gives "1234".
        String cardNo = selectedCard.getExpiryDate();
        if (cardNo.length() >= 4) {
            cardNo = cardNo.substring(cardNo.length() - 4);
        }
        String cardInfo = String.format(Locale.getDefault(), UiStrings.cardInfoFormat, selectedCard.getBankCode(), bankName, cardNo);
        cardInfoView.setText(cardInfo);
    }

    // 供同包回调类切换展示的银行卡
    static void selectCard(BankListDialog dialog, BankCard card) {
        // Lets PaySignCardCallback reach the private showCard.
        dialog.showCard(card);
    }

    /**
     * 停止倒计时并隐藏提示
     */
    final void cancelCountdown() {
        // Unlike stopCountdown, this also hides the tip. Both act only while the timer is still
        // running.
        if (null != countdownTimer && !countdownTimer.isFinished()) {
            countdownTimer.cancel();
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * 停止倒计时
     */
    final void stopCountdown() {
        if (null != countdownTimer && !countdownTimer.isFinished()) {
            countdownTimer.cancel();
        }
    }

    /**
     * 提示修改绑定手机号
     */
    final void showRetryDialog(String message) {
        // Any earlier prompt is closed first, so only one is referenced at a time. The left button
        // closes the prompt and the right one opens the phone-change screen. The body is then set
        // to the fixed retryDialogMessage.
        UiHelper.dismissSafely(messageDialog);
        messageDialog = DialogFactory.createCustomDialog(context, message,
                new CountdownCallback(this), UiStrings.dismissButtonText,
                new ChangeMobClickListener(this), UiStrings.changePhoneButtonText);
        messageDialog.setMessage(UiStrings.retryDialogMessage);
    }

    private void updateCardPhone(String phone) {
        List<BankCard> cards = PaymentSession.getCards();
        // With no cards and a selected card, the phone goes into setCardType, which is what
        // PaySubmitTask.onSendSms masks. With no cards and no selection, showCards opens
        // PaySignActivity.
        if (null == cards || cards.size() == 0) {
            if (null != selectedCard) {
                selectedCard.setCardType(phone);
                return;
            }
        }
        showCards(cards);
    }

    private void showCards(List<BankCard> cards) {
        if (cards != null && cards.size() > 0) {
            if (selectedCard != null) {
                // Shows each card whose getPhone equals the selection's, so with duplicates the
                // last match stays shown.
                for (BankCard card : cards) {
                    if(card  != null){
                        if (card.getPhone().equals(selectedCard.getPhone()))
                            showCard(card);
                    }
                }
            } else {
                showCard(cards.get(0));
            }
        } else { // 没有银行卡时跳转添加新卡
            Intent intent = new Intent();
            intent.setClass(context, PaySignActivity.class);
            context.startActivity(intent);
        }
    }

    public void onCardAction(String action) {
        // Card actions from outside carry no phone, so the empty string is passed.
        handleAction(action, "");
    }

    public void handleAction(String action, String phone) {
        if (selectedCard != null) {
            if ("bankcardManage".equals(action)) {
                List<BankCard> cards = PaymentSession.getCards();
                BankCard targetCard = null;
                // "bankcardManage" looks up the selected card by getPhone. If it is gone from a
                // non-empty list while the card row is visible, the first card is shown instead.
                for(int index=0;cards != null && index<cards.size();index++){
                    if(cards.get(index).getPhone().equals(selectedCard.getPhone())){
                        targetCard = cards.get(index);
                        break;
                    }
                }
                if(targetCard == null && cards != null && !cards.isEmpty() && smsArea.getVisibility() == View.VISIBLE)
                    showSelectedCard();
            } else if ("modifyPhone".equals(action)) {
                // "modifyPhone" stops the old countdown, records the phone, resubmits the payment,
                // and clears any typed code.
                cancelCountdown();
                updateCardPhone(phone);
                submitPayment();
                authCodeView.setText("");
            }
        } else {
            // With nothing selected, the action is ignored and updateCardPhone("") runs.
            updateCardPhone("");
        }
    }

}
