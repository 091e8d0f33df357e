package com.garlevel.securepay.token.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in sizes (dp) of the SDK's screens, by key; a CustomConfig.properties entry overrides them.
 */
public final class DefaultDimensions {
    private static DefaultDimensions instance;
    public final Map<String, Integer> dimensions = new HashMap<>();

    private DefaultDimensions() {
        dimensions.put("ll_title_height", 48);
        dimensions.put("ll_title_text_size", 18);
    }

    public static synchronized DefaultDimensions getInstance() {
        if (instance == null) {
            instance = new DefaultDimensions();
        }
        return instance;
    }
}
