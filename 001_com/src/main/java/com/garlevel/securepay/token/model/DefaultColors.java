package com.garlevel.securepay.token.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in colours of the SDK's screens, by key; a CustomConfig.properties entry overrides them.
 */
public final class DefaultColors {
    private static DefaultColors instance;
    public final Map<String, String> colors = new HashMap<>();

    private DefaultColors() {
        colors.put("ll_title_bg", "#FFFFFF");
        colors.put("ll_title_text_color", "#333333");
        colors.put("ll_stand_blue_color", "#028AD7");
        colors.put("ll_bankselect_divider_normal", "#E5E5E5");
        colors.put("ll_bankselect_divider_select", "#028AD7");
        colors.put("ll_button_bright", "#028AD7");
        colors.put("ll_button_bright_press", "#0270AE");
        colors.put("ll_button_normal", "#FFFFFF");
        colors.put("ll_choose_normal", "#FFFFFF");
        colors.put("ll_choose_pressed", "#F0F0F0");
        colors.put("ll_dialog_bg_color", "#FFFFFF");
        colors.put("ll_edittext_stroke", "#D9D9D9");
        colors.put("ll_info_bright", "#028AD7");
        colors.put("ll_info_normal", "#999999");
        colors.put("ll_button_text_normal", "#FFFFFF");
        colors.put("ll_button_text_disable", "#CCCCCC");
    }

    public static synchronized DefaultColors getInstance() {
        if (instance == null) {
            instance = new DefaultColors();
        }
        return instance;
    }
}
