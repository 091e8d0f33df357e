package com.garlevel.securepay.token.model;

/**
 * Texts of the SDK's screens and dialogs.
 */
public final class UiStrings {
    public static final String CANCEL = "取消";
    public static final String CONFIRM = "确定";
    public static final String DEFAULT_TITLE = "提示";
    public static final String DIALOG_BUTTON_TEXT = "确定";
    public static final String EXPIRY_DATE_TITLE = "请选择信用卡有效期";
    public static final String MONTH_FORMAT = "%02d月";
    public static final String PHONE_CHANGED_TOAST = "手机号修改成功";
    public static final String actionButtonText = "获取验证码";
    public static final String agreementTitle = "服务协议";
    public static final String cancel = "取消";
    /** bank code, bank name, last four digits */
    public static final String cardDetailFormat = "%s %s (尾号%s)";
    /** bank code, bank name, last four digits */
    public static final String cardInfoFormat = "%s %s 尾号%s";
    public static final String cardNumberFormat = "尾号%s";
    public static final String changeMobile = "修改手机号";
    public static final String changePhoneButtonText = "修改手机号";
    public static final String codeSentFormat = "验证码已发送至手机 %s";
    public static final String countdownFormat = "%d秒后重发";
    /** month, year */
    public static final String dateFormat = "%s月%s年";
    public static final String dismissButtonText = "取消";
    public static final String extraRowText = "使用新卡支付";
    public static final String getCodeText = "获取验证码";
    public static final String inputHint = "请输入短信验证码";
    public static final String invalidCodeMessage = "请输入正确的短信验证码";
    public static final String invalidCodeTip = "请输入正确的短信验证码";
    public static final String moreTitle = "更多";
    public static final String otherCardsHeader = "其他银行卡";
    public static final String payAmountFormat = "支付金额：%s";
    public static final String platformCardsHeader = "已绑定银行卡";
    public static final String retryDialogMessage = "银行预留手机号有误，是否修改手机号？";
    public static final String retryMessage = "银行预留手机号有误，是否修改手机号？";
    public static final String smsSentTip = "验证码已发送至手机 %s";
    public static final String submitButtonText = "确认支付";
    public static final String supportBankTitle = "支持银行";
    public static final String verifyLoadingText = "正在验证...";

    private UiStrings() {
    }
}
