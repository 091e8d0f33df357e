// Stand-in for Aliyun's face-verification SDK (com.aliyun.aliyunface, ZIM), which no registry serves.
// There is no face engine: the device offers no meta info (so callers fall back to other channels) and a
// verification ends at once, unverified.
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacade {
    /** Result code: verification not available on this device. */
    public static final int CODE_UNAVAILABLE = 2006;

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "";
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        if (callback != null) {
            ZIMResponse response = new ZIMResponse();
            response.code = CODE_UNAVAILABLE;
            response.reason = "face verification unavailable";
            callback.response(response);
        }
    }
}
