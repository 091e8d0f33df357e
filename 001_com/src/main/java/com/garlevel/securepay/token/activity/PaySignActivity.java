package com.garlevel.securepay.token.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.util.ToastUtil;
import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.BankItem;
import com.garlevel.securepay.token.model.KeyValue;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.TokenInfo;
import com.garlevel.securepay.token.task.SignInitTask;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.TitleBar2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡页: the card number is checked against the card list of the server (from its first
 * ten digits), the bank found is shown with the fields it asks for (expiry, CVV2), and next
 * signs the card on the card signing page.
 */
public class PaySignActivity extends BaseActivity {
    EditText cardNoInput;
    EditText expiryInput;
    EditText cvv2Input;
    View bankInfoLayout;
    TextView bankNameView;
    private LinearLayout expiryLayout;
    private LinearLayout cvv2Layout;
    private Button nextButton;
    Dialog progressDialog;

    boolean cardNoFocused = false;
    String expiryValue = "";
    String cvv2Value = "";
    String selectedCardNo;
    boolean certValidated = false;
    List<BankItem> bankList = new ArrayList<>();
    BankItem selectedBank;
    BankCardListCallback preCheckTask;
    private String lookedUpPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new TitleBar2(this));
        cardNoInput = new EditText(this);
        cardNoInput.setHint("请输入银行卡号");
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(cardNoInput);
        LinearLayout bankInfo = new LinearLayout(this);
        bankInfo.setVisibility(View.GONE);
        bankNameView = new TextView(this);
        bankInfo.addView(bankNameView);
        bankInfoLayout = bankInfo;
        root.addView(bankInfo);
        expiryLayout = new LinearLayout(this);
        expiryInput = new EditText(this);
        expiryInput.setHint("有效期（MMYY）");
        expiryInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryLayout.addView(expiryInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        expiryLayout.setVisibility(View.GONE);
        root.addView(expiryLayout);
        cvv2Layout = new LinearLayout(this);
        cvv2Input = new EditText(this);
        cvv2Input.setHint("CVV2");
        cvv2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvv2Layout.addView(cvv2Input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cvv2Layout.setVisibility(View.GONE);
        root.addView(cvv2Layout);
        nextButton = new Button(this);
        nextButton.setText("下一步");
        nextButton.setEnabled(false);
        root.addView(nextButton);
        setContentView(root);
        setTitle(UiHelper.getString(this, "ll_title_sign"));
        setupBackButton();

        cardNoInput.addTextChangedListener(new PaySignCardTextWatcher(this));
        PaySignFocusListener focusListener = new PaySignFocusListener(this);
        cardNoInput.setOnFocusChangeListener(focusListener);
        expiryInput.setOnFocusChangeListener(focusListener);
        cvv2Input.setOnFocusChangeListener(focusListener);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCard();
            }
        });
    }

    /**
     * Looks the bank up once per ten-digit prefix, one request at a time.
     */
    final void lookupBankInfo(String cardNoPrefix) {
        if (cardNoPrefix.equals(lookedUpPrefix) || preCheckTask != null) {
            return;
        }
        lookedUpPrefix = cardNoPrefix;
        JSONObject object = baseRequest();
        try {
            object.put("card_no", cardNoPrefix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preCheckTask = new BankCardListCallback(this, this, cardNoPrefix);
        preCheckTask.execute(object);
    }

    final void checkCardNo(String text) {
        String cardNo = text == null ? "" : text.replace(" ", "");
        if (cardNo.length() > 0 && (cardNo.length() < 12 || cardNo.length() > 19)) {
            ToastUtil.showToast(this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
        }
    }

    final void resetBankState() {
        selectedBank = null;
        lookedUpPrefix = null;
        certValidated = false;
        bankInfoLayout.setVisibility(View.GONE);
        expiryLayout.setVisibility(View.GONE);
        cvv2Layout.setVisibility(View.GONE);
        nextButton.setEnabled(false);
    }

    /**
     * Each element's agreement_title / agreement_url pair; an unparsable string gives the pairs
     * read so far.
     */
    final List<KeyValue> parseAgreements(String agreements) {
        List<KeyValue> list = new ArrayList<>();
        if (TextUtils.isEmpty(agreements)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(agreements);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                KeyValue keyValue = new KeyValue();
                keyValue.setKey(obj.optString("agreement_title"));
                keyValue.setValue(obj.optString("agreement_url"));
                list.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Card type "0" is a debit card, any other a credit card.
     */
    final String formatCardType(String cardType) {
        return "0".equals(cardType) ? "借记卡" : "信用卡";
    }

    /**
     * The selected bank's fill flags decide which fields are asked for: the 7th flag the expiry,
     * the 6th the CVV2 (the same flags the card signing page reads).
     */
    final void onBankListReady() {
        String flags = selectedBank.getUnit();
        expiryLayout.setVisibility(flags != null && flags.length() >= 7 && flags.charAt(6) == '1' ? View.VISIBLE : View.GONE);
        cvv2Layout.setVisibility(flags != null && flags.length() >= 6 && flags.charAt(5) == '1' ? View.VISIBLE : View.GONE);
        nextButton.setEnabled(true);
    }

    final BankCard buildBankCard() {
        BankCard card = new BankCard();
        card.setCardNo(cardNoInput.getText().toString().replace(" ", ""));
        if (selectedBank != null) {
            card.setBankName(selectedBank.getItemType());
            card.setCardType(selectedBank.getItemAmount());
            card.setBankCode(selectedBank.getItemDate());
        }
        return card;
    }

    private JSONObject baseRequest() {
        JSONObject object = new JSONObject();
        TokenInfo tokenInfo = PaymentSession.getTokenInfo();
        try {
            object.put("oid_partner", PaymentSession.getOrderNo());
            object.put("api_version", "1.0");
            object.put("user_id", PaymentSession.getOrderAmount());
            object.put("token", tokenInfo == null ? "" : tokenInfo.getToken());
            object.put("no_order", PaymentSession.getMerchantId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void submitCard() {
        if (selectedBank == null) {
            ToastUtil.showToast(this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
            return;
        }
        if (cardNoFocused) {
            checkCardNo(cardNoInput.getText().toString());
        }
        JSONObject object = baseRequest();
        try {
            object.put("card_no", cardNoInput.getText().toString().replace(" ", ""));
            if (expiryLayout.getVisibility() == View.VISIBLE) {
                object.put("vali_date", TextUtils.isEmpty(expiryValue) ? expiryInput.getText().toString() : expiryValue);
            }
            if (cvv2Layout.getVisibility() == View.VISIBLE) {
                object.put("cvv2", TextUtils.isEmpty(cvv2Value) ? cvv2Input.getText().toString() : cvv2Value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SignCardInitTask(this, this).execute(object);
    }

    /**
     * Signing starts: the card's details land in the session and the card signing page opens.
     */
    static class SignCardInitTask extends SignInitTask {
        final PaySignActivity activity;

        SignCardInitTask(PaySignActivity activity, Context context) {
            super(context, "处理中...");
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject retJSON) {
            super.onSuccess(retJSON);
            activity.startActivity(new Intent(activity, SignCardActivity.class));
        }
    }
}
