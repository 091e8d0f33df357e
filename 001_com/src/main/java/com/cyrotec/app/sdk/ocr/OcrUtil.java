package com.cyrotec.app.sdk.ocr;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.zpath.MD5;

public class OcrUtil {
    /**
     * Decrypts a Base64 payload with the current session key. Returns null for null or empty
     * input, and also on any failure after the user is shown a toast.
     */
    private String decrypt(String t) {
            try {
                if (t != null && t.length() > 0) {
                    String sessionKey = BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey() ;
                    byte[] bb = SecurityUtil.decryptBase64Bytes(t.getBytes(), sessionKey.getBytes());
                    return new String(bb);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/ocr/OcrUtil");
                e.printStackTrace();
                // Only MD5 digests of the payload and the key are traced, not their values.
                Trace.errorTrace("ymt bank account data error info sfz:" + MD5.encode(t.getBytes()), "com/ymt360/app/sdk/ocr/OcrUtil");
                Trace.errorTrace("sessionKey:" + MD5.encode(BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()), "com/ymt360/app/sdk/ocr/OcrUtil");
                ToastUtil.show("身份信息异常");
            }

            return null;
    }
}
