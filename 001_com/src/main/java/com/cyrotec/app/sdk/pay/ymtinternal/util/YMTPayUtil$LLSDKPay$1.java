/*
 * Result listener that turns the SDK's JSON result into a string and passes it, with the stored
 * PaySDKCallBack, to llPay.handleResult. All interpretation of the result happens in handleResult.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.garlevel.base.OnResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

    public class YMTPayUtil$LLSDKPay$1 implements OnResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil.LLSDKPay llPay;
        final YMTPayUtil.PaySDKCallBack callback;

        YMTPayUtil$LLSDKPay$1(YMTPayUtil.LLSDKPay llPay, YMTPayUtil.PaySDKCallBack callback) {
            this.llPay = llPay;
            this.callback = callback;
        }

        @Override
        public void a(JSONObject resultJson) {
            if (PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 26983, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any non-null input takes the first branch, which serialises through the NBS
            // instrumentation wrapper instead of calling toString on the JSONObject directly.
            llPay.handleResult(resultJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(resultJson) : resultJson.toString(), callback);
        }
    }
