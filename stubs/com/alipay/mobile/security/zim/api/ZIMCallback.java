// Stand-in for the Alipay ZIM face-verification SDK (com.alipay.mobile.security.zim), which no
// registry serves.
package com.alipay.mobile.security.zim.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
