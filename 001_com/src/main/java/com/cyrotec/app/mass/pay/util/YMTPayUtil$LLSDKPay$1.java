/*
 * A result listener passed to the SDK behind LLSDKPay. It turns the returned JSONObject into a
 * string and hands that string, with the captured callback, to LLSDKPay.handleSdkResult.
 */
package com.cyrotec.app.mass.pay.util;

import com.garlevel.base.OnResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class YMTPayUtil$LLSDKPay$1 implements OnResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.LLSDKPay pay;
    final YMTPayUtil.PaySDKCallBack callback;
    
    YMTPayUtil$LLSDKPay$1(final YMTPayUtil.LLSDKPay pay, final YMTPayUtil.PaySDKCallBack callback) {
        this.pay = pay;
        this.callback = callback;
    }
    
    @Override
    public void onResult(final JSONObject json) {
        if(PatchProxy.proxy(new Object[]{json},this,changeQuickRedirect,false,3549,new Class[]{JSONObject.class},Void.TYPE).isSupported)
            return;
        final YMTPayUtil.LLSDKPay pay = this.pay;
        String string;
        // JSONObject instances are turned into text through the NBS instrumentation helper; any
        // other case uses toString.
        if (!(json instanceof JSONObject)) {
            string = json.toString();
        }
        else {
            string = NBSJSONObjectInstrumentation.toString(json);
        }
        // The callback is passed on unchanged, so a null callback reaches handleSdkResult as null.
        pay.handleSdkResult(string, this.callback);
    }
}
