package com.cyrotec.tools.security;

import com.cyrotec.app.util.SecurityUtil;

/**
 * Request signing: the keyed hash of the text to sign, as the app's other signatures use.
 */
public class YmtSecurity {

    /**
     * Signature of the given request text; empty when none can be made.
     */
    public static String genSign(String text) {
        String sign = SecurityUtil.hmacWithDerivedKey(text);
        return sign == null ? "" : sign;
    }
}
