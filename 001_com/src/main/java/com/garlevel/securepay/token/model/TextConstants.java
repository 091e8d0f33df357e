package com.garlevel.securepay.token.model;

/**
 * Texts of the card signing screen.
 */
public final class TextConstants {
    public static final String DIALOG_NEGATIVE_TEXT = "取消";
    public static final String DIALOG_POSITIVE_TEXT = "修改手机号";
    public static final String DIALOG_TITLE = "提示";
    public static final String SUPPORT_BANK_TEXT = "查看支持银行";
    public static final String VERIFY_LOADING_TEXT = "正在验证...";

    private TextConstants() {
    }
}
