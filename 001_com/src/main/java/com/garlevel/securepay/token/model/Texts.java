package com.garlevel.securepay.token.model;

/**
 * Texts of the card management and phone change screens.
 */
public final class Texts {
    public static final String ALT_CARD_OPTION = "更换银行卡";
    public static final String CARD_OPTIONS = "银行卡操作";
    public static final String INVALID_MOBILE = "请输入正确的手机号";
    public static final String TITLE_BANKCARD_MANAGE = "银行卡管理";
    public static final String TITLE_CHANGE_MOBILE = "修改手机号";
    public static final String UNBINDING = "解绑中...";
    public static final String UNBIND_CARD = "解除绑定";
    public static final String UNBIND_CONFIRM = "确定解除绑定该银行卡吗？";

    private Texts() {
    }
}
