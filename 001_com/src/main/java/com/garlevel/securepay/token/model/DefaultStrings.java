package com.garlevel.securepay.token.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in texts of the SDK's screens, by key; a CustomConfig.properties entry overrides them.
 */
public final class DefaultStrings {
    private static DefaultStrings instance;
    public final Map<String, String> strings = new HashMap<>();

    private DefaultStrings() {
        strings.put("ll_title", "银行卡支付");
        strings.put("ll_title_sign", "添加银行卡");
        strings.put("ll_title_sign_dialog", "验证银行卡");
        strings.put("ll_hide_title_logo", "false");
        strings.put("ll_hide_title_more", "false");
    }

    public static synchronized DefaultStrings getInstance() {
        if (instance == null) {
            instance = new DefaultStrings();
        }
        return instance;
    }
}
