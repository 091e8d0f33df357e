package com.garlevel.securepay.token.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.widget.CodeEditText;

/**
 * The phone change screen: the card, the new phone, the SMS code and its buttons.
 */
public class ChangeMobBindView extends SdkLayout {
    public ChangeMobBindView(Context context) {
        super(context);
        addView(new TitleBar2(context));
        text(this, ViewIds.viewId101801);
        text(this, ViewIds.viewId101802);
        EditText phone = add(this, new EditText(context), ViewIds.viewId100116);
        phone.setHint("请输入银行预留手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        CodeEditText code = add(this, new CodeEditText(context), ViewIds.viewId100121);
        code.setHint("请输入短信验证码");
        button(this, ViewIds.viewId100124, "获取验证码");
        button(this, ViewIds.viewId100123, "确定");
    }
}
