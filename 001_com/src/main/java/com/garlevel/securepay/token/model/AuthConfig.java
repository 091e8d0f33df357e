package com.garlevel.securepay.token.model;

/**
 * Whether the SMS code is requested as soon as a code screen opens (true) or only by the user's
 * tap on the get-code button (false).
 */
public final class AuthConfig {
    private static boolean autoGetAuthCode = false;

    public static boolean isAutoGetAuthCode() {
        return autoGetAuthCode;
    }

    public static void setAutoGetAuthCode(boolean value) {
        autoGetAuthCode = value;
    }

    private AuthConfig() {
    }
}
