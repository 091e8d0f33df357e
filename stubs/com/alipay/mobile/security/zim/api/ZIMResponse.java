// Stand-in for the Alipay ZIM face-verification SDK (com.alipay.mobile.security.zim), which no
// registry serves: the outcome of a verification.
package com.alipay.mobile.security.zim.api;

public class ZIMResponse {
    public int code;
    public String reason;
}
