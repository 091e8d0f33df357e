/*
 * Forwards messages from Weex pages to the app's toast helpers, ToastUtil or CustomToast, with
 * only the placement and duration varying between methods. Every method is marked uiThread = true,
 * so Weex runs it on the main thread.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class YMTToastModule extends WXModule {

    @JSMethod(uiThread = true)
    public void showToast(String message) {
        ToastUtil.show(message);
    }

    @JSMethod(uiThread = true)
    public void showLongTime(String message) {
        ToastUtil.showLongTime(message);
    }

    @JSMethod(uiThread = true)
    public void showCustomToast(String message) {
        CustomToast.showCustomInCenter(message);
    }

    @JSMethod(uiThread = true)
    public void showTest(String message) {
        // 测试版显示Toast
        if (BaseYMTApp.getInstance().isDebugMode()) {
            // Shown only when the app reports debug mode; in any other build the message is
            // dropped.
            ToastUtil.showLongTimeInCenter(message);
        }
    }

    @JSMethod(uiThread = true)
    public void showLongTimeInCenter(String message) {
        ToastUtil.showLongTimeInCenter(message);
    }

    @JSMethod(uiThread = true)
    public void showInCenter(String message) {
        ToastUtil.showInCenter(message);
    }

    @JSMethod(uiThread = true)
    public void showInTopYOffset(String message,int yOffset) {
        // yOffset is passed to ToastUtil unchanged.
        ToastUtil.showInTopYOffset(message,yOffset);
    }
}
