/*
 * Wraps each integer audit status from the verification flow in a JSON object under "auditStatus"
 * and sends it to the page as a success result.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.component.scanface.AuditResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCallback implements AuditResultCallback {
    final VerifyApi api;

    VerifyCallback(VerifyApi verifyApi) {
        this.api = verifyApi;
    }

    @Override
    public void onAuditStatus(int val) {
        JSONObject auditObj = new JSONObject();
        try {
            auditObj.put("auditStatus", val);
        } catch (JSONException e) {
        }
        WVResult resObj = new WVResult();
        resObj.setData(auditObj);
        api.callback.success(resObj);
    }
}
