package com.garlevel.base.model;

/**
 * Result codes handed back to the merchant as ret_code / ret_msg.
 */
public enum ReturnInfo {
    CODE0000("0000", "交易成功"),
    CODE1006("1006", "用户中途取消支付操作"),
    CODE1007("1007", "网络链接繁忙"),
    CODE1020("1020", "微信支付初始化失败"),
    CODELEWX01("LEWX01", "微信支付失败"),
    CODELEWX03("LEWX03", "微信支付请求发送失败"),
    CODELEWX04("LEWX04", "微信支付授权被拒绝"),
    CODELEWX05("LEWX05", "微信版本不支持");

    public final String retCode;
    public final String retMsg;

    ReturnInfo(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
