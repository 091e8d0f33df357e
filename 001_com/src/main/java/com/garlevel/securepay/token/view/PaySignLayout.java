package com.garlevel.securepay.token.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.widget.InputField;

/**
 * Content of the pay dialog: the amount, the chosen card, the SMS code area with its buttons,
 * the sign area and the tip.
 */
public class PaySignLayout extends SdkLayout {
    public PaySignLayout(Context context) {
        super(context);
        text(this, ViewIds.viewId101300);
        LinearLayout smsArea = row(this, ViewIds.viewId100107);
        text(smsArea, ViewIds.viewId100108);
        LinearLayout verifyArea = row(this, ViewIds.viewId100151);
        InputField code = add(verifyArea, new InputField(context), ViewIds.viewId100121);
        code.setHint("请输入短信验证码");
        button(verifyArea, ViewIds.viewId100506, "获取验证码");
        button(verifyArea, ViewIds.viewId100123, "获取验证码");
        LinearLayout signArea = row(this, ViewIds.viewId101902);
        button(signArea, ViewIds.viewId101900, "修改手机号");
        button(signArea, ViewIds.viewId101901, "获取验证码");
        button(this, ViewIds.viewId100150, "确认支付");
        text(this, ViewIds.viewId100400);
    }
}
