package com.garlevel.securepay.token;

public final class SecurePayConstants {
    /** MoreActivity's "type" extra: the more page, or the list of supported banks. */
    public static final byte WEBVIEW_URL_TYPE_MORE = 1;
    public static final byte WEBVIEW_URL_TYPE_SUPPORT_BANK = 2;

    private SecurePayConstants() {
    }
}
