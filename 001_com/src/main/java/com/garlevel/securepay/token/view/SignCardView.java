package com.garlevel.securepay.token.view;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;

import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.widget.CardExpiryView;
import com.garlevel.securepay.token.widget.CardListView;
import com.garlevel.securepay.token.widget.InputEditText;
import com.garlevel.securepay.token.widget.LLCheckBox;
import com.garlevel.securepay.token.widget.PhoneEditText;

/**
 * The card signing screen: the card's details, the phone, expiry and CVV2 fields, the SMS code
 * and the agreement.
 */
public class SignCardView extends SdkLayout {
    public SignCardView(Context context) {
        super(context);
        addView(new TitleBar2(context));
        LinearLayout header = row(this, ViewIds.HEADER_LAYOUT);
        text(header, ViewIds.BANK_NAME_TEXT);
        text(header, ViewIds.BANK_CODE_TEXT);
        text(header, ViewIds.CARD_TYPE_TEXT);
        text(header, ViewIds.CARD_HOLDER_TEXT);
        text(header, ViewIds.PHONE_TEXT);
        PhoneEditText phone = add(this, new PhoneEditText(context), ViewIds.CARD_NO_INPUT);
        phone.setHint("请输入银行预留手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        LinearLayout expiry = row(this, ViewIds.EXPIRY_LAYOUT);
        add(expiry, new CardExpiryView(context), ViewIds.EXPIRY_INPUT);
        LinearLayout cvv2 = row(this, ViewIds.CVV2_LAYOUT);
        InputEditText cvv2Input = add(cvv2, new InputEditText(context), ViewIds.CVV2_INPUT);
        cvv2Input.setHint("CVV2");
        cvv2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        button(this, ViewIds.NEXT_BUTTON, "获取验证码");
        InputEditText code = add(this, new InputEditText(context), ViewIds.CODE_INPUT);
        code.setHint("请输入短信验证码");
        button(this, ViewIds.VERIFY_BUTTON, "确定");
        add(this, new LLCheckBox(context), ViewIds.AGREE_CHECKBOX);
        text(this, ViewIds.AGREEMENT_TEXT);
        add(this, new CardListView(context), ViewIds.BANK_SELECTOR);
    }
}
