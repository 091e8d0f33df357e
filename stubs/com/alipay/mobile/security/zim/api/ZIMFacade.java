// Stand-in for the Alipay ZIM face-verification SDK (com.alipay.mobile.security.zim), which no
// registry serves. There is no face engine: the device offers no meta info and every
// verification ends unverified.
package com.alipay.mobile.security.zim.api;

import android.content.Context;

import java.util.Map;

public class ZIMFacade {
    /** Result code: verification not available. */
    public static final int CODE_UNAVAILABLE = 2006;

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "";
    }

    public void verify(String certifyId, Map<String, String> extParams, ZIMCallback callback) {
        if (callback != null) {
            ZIMResponse response = new ZIMResponse();
            response.code = CODE_UNAVAILABLE;
            response.reason = "face verification unavailable";
            callback.response(response);
        }
    }
}
