// Stand-in for Alibaba BindingX's Weex plugin (expression-driven animations), which no registry serves.
// With no script engine there is no page to bind; registering marks the plugin as present.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {
    private static boolean sRegistered;

    public static void register() throws WXException {
        sRegistered = true;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }
}
