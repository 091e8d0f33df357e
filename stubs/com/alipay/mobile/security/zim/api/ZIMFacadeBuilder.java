// Stand-in for the Alipay ZIM face-verification SDK (com.alipay.mobile.security.zim), which no
// registry serves.
package com.alipay.mobile.security.zim.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
