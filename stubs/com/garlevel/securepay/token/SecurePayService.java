// Stand-in for the LianLian secure-pay SDK as kept in the tree under com.garlevel, whose entry classes no
// registry serves. There is no payment gateway: every payment ends unpaid, with a failure code and the
// reason, as the com.yintong stand-in answers.
package com.garlevel.securepay.token;

import android.app.Activity;

import com.garlevel.base.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecurePayService {
    /** Result code of a payment the stand-in cannot make. */
    public static final String RET_CODE_UNAVAILABLE = "9999";

    private SecurePayService() {
    }

    public static void securePay(Activity activity, String orderInfo, int payType, OnResultListener listener) {
        securePay(activity, orderInfo, payType, listener, false);
    }

    public static void securePay(Activity activity, String orderInfo, int payType, OnResultListener listener, boolean showLoading) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", RET_CODE_UNAVAILABLE);
            result.put("ret_msg", "支付服务不可用");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onResult(result);
    }
}
