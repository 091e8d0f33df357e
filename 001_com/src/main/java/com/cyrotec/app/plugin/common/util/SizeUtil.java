package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Pixel size of a dimension resource.
 */
public class SizeUtil {
    public static int px(int dimenId) {
        return BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(dimenId);
    }
}
