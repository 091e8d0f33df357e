package com.garlevel.base;

import org.json.JSONObject;

/**
 * Receives the payment result (ret_code, ret_msg and the order fields) once the SDK returns to
 * the merchant.
 */
public interface OnResultListener {
    void onResult(JSONObject result);
}
